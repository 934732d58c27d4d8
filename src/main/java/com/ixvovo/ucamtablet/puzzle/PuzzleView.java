/*
 * Keeps one child view per picture and lets the current Puzzle decide where each goes; subclasses
 * add the pieces and lay them out. Hit testing and selection are shared here, and mTouchedPiece is
 * held for subclasses to act on. exportBitmap renders the view exactly as it is drawn.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A collage on screen: one PieceView per picture, placed by the puzzle's layout. A selected piece
 * is shown faded.
 */
public abstract class PuzzleView extends ViewGroup {
    /**
     * Starts as a DefaultPuzzle so that layout has a puzzle before setPuzzle is ever called.
     */
    protected Puzzle mPuzzle = new DefaultPuzzle();
    boolean mInitialized;
    private PieceView mSelectedPiece;
    protected PieceView mTouchedPiece;

    public PuzzleView(Context context) {
        super(context);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract PuzzleView addBitmap(Bitmap bitmap);

    /** Lays the pieces out for that many pictures. */
    public void setPieceCount(int count) {
    }

    public void setPuzzle(Puzzle puzzle) {
        mPuzzle = puzzle;
        // requestLayout makes onLayout run again and place the pieces by the new puzzle.
        requestLayout();
    }

    /** The top-most piece at (x, y), or null. */
    public PieceView findPieceAt(int x, int y) {
        // Walks from the last child down because later children are drawn over earlier ones, so
        // the first hit is the one on top.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            PieceView piece = (PieceView) getChildAt(i);
            if (piece.contains(x, y)) {
                return piece;
            }
        }
        return null;
    }

    public PieceView getSelectedPiece() {
        return mSelectedPiece;
    }

    public void setSelectedPiece(PieceView piece) {
        // The old piece gets full opacity back before the new one is faded; passing null only
        // clears the selection.
        if (mSelectedPiece != null) {
            mSelectedPiece.setAlpha(1f);
        }
        mSelectedPiece = piece;
        if (piece != null) {
            piece.setAlpha(0.6f);
        }
    }

    public void setTouchedPiece(PieceView piece) {
        mTouchedPiece = piece;
    }

    /** The collage as it is drawn. */
    public Bitmap exportBitmap() {
        // Needs a laid-out view, since createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
