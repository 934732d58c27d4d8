/*
 * Base image view for a puzzle piece with a bounds hit test and an empty release hook.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.content.Context;
import android.widget.ImageView;

public abstract class PieceView extends ImageView {
    public PieceView(Context context) {
        super(context);
    }

    public boolean contains(int x, int y) {
        return x > this.mLeft && x < this.mRight && y >= this.mTop && y < this.mBottom;
    }

    public void setImageFrom(PieceView v) {
        // The other piece's drawable object itself is set, so both views show the same drawable.
        setImageDrawable(v.getDrawable());
    }

    public void onReleased() {
    }
}
