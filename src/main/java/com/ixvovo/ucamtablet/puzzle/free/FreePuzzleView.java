/*
 * Adds one full-size image piece per bitmap, and on layout poses each piece with the matching
 * entry of the puzzle's PieceLayout. Touches skip normal child dispatch. They go to the stored
 * listener, or else to onTouchEvent, which forwards them to a shared MultiTouchListener acting on
 * whichever piece was last set as touched.
 */
package com.ixvovo.ucamtablet.puzzle.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvovo.ucamtablet.puzzle.PieceLayout;
import com.ixvovo.ucamtablet.puzzle.PuzzleView;

/**
 * A free collage: every piece covers the whole view and is placed, scaled and turned by its
 * template PieceInfo; the touched piece can then be dragged, pinched and turned. Its touches go
 * to the listener set on it, which calls onTouchEvent itself.
 */
public class FreePuzzleView extends PuzzleView {
    /**
     * One listener serves every piece; the piece it moves is chosen per event from mTouchedPiece.
     */
    private final MultiTouchListener mMultiTouchListener = new MultiTouchListener();
    private View.OnTouchListener mTouchListener;

    public FreePuzzleView(Context context) {
        super(context);
    }

    public FreePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public FreePuzzleView addBitmap(Bitmap bitmap) {
        PieceImageView piece = new PieceImageView(getContext());
        // MATRIX lets the piece's own matrix, not the view bounds, decide where the picture is
        // drawn.
        piece.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
        piece.setImageBitmap(bitmap);
        addView(piece);
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        PieceLayout layout = mPuzzle.getPieceLayout();
        // Pieces beyond the layout's length are hidden; with 3 slots and 5 children, children 3
        // and 4 become GONE.
        int count = Math.min(layout.length(), getChildCount());
        for (int i = 0; i < getChildCount(); i++) {
            PieceImageView piece = (PieceImageView) getChildAt(i);
            // Every piece spans the whole view, so its pose comes only from its matrix.
            piece.layout(0, 0, r - l, b - t);
            piece.setVisibility(i < count ? View.VISIBLE : View.GONE);
            if (i < count) {
                piece.setViewSize(r - l, b - t);
                piece.setPiece(layout.getPiece(i));
            }
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // The listener is kept here rather than passed to View, so only dispatchTouchEvent calls
        // it.
        mTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children never get touches directly; the listener sees every event and must call
        // onTouchEvent itself to move a piece.
        return mTouchListener != null ? mTouchListener.onTouch(this, event) : onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false when no piece is touched, so nothing moves.
        return mTouchedPiece != null && mMultiTouchListener.onTouch(mTouchedPiece, event);
    }
}
