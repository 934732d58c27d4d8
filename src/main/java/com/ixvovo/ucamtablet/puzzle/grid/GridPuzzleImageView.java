/*
 * Keeps a grid piece's panned picture inside its crop after a drag ends.
 */
package com.ixvovo.ucamtablet.puzzle.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixvovo.ucamtablet.puzzle.PieceView;

/**
 * A grid piece: its picture, centre-cropped, can be panned (scrollBy) and snaps back within the
 * cropped-off margins when released.
 */
public class GridPuzzleImageView extends PieceView {

    public GridPuzzleImageView(Context context) {
        super(context);
    }

    @Override
    public void onReleased() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // The centre-crop scale: for a 400 x 300 view and an 800 x 400 picture, max(0.5, 0.75) =
        // 0.75 gives a 600 x 300 picture.
        float scale = Math.max((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        // Half the overflow on each axis; in that example mx = 100 and my = 0.
        int mx = (int) ((d.getIntrinsicWidth() * scale - getWidth()) / 2);
        int my = (int) ((d.getIntrinsicHeight() * scale - getHeight()) / 2);
        // Clamps the scroll to the margins; there, a scrollX of 150 snaps back to 100 and scrollY
        // to 0.
        scrollTo(Math.max(-mx, Math.min(mx, getScrollX())), Math.max(-my, Math.min(my, getScrollY())));
    }
}
