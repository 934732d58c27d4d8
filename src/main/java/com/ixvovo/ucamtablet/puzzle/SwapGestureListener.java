/*
 * Interprets gestures on the swap puzzle view: double taps select pieces or swap the selected
 * piece with another, and a fling from the selected piece onto another swaps them. In both cases a
 * successful swap moves the selection to the destination piece.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PuzzleActivity activity;

    SwapGestureListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        PieceView selected = activity.mSwapPuzzleView.getSelectedPiece();
        PieceView view = activity.mSwapPuzzleView.findPieceAt((int) e.getX(), (int) e.getY());
        // With no selection, or on the selected piece, a double tap toggles selection; on another
        // piece it swaps, and on empty space with a selection it does nothing.
        if (view == selected || selected == null) {
            activity.selectPiece(view != selected ? view : null);
        } else if (view != null && activity.swapPieces(selected, view)) {
            activity.selectPiece(view);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        PieceView selected = activity.mSwapPuzzleView.getSelectedPiece();
        PieceView begin = activity.mSwapPuzzleView.findPieceAt((int) e1.getX(), (int) e1.getY());
        PieceView end = activity.mSwapPuzzleView.findPieceAt((int) e2.getX(), (int) e2.getY());
        if (begin != selected || begin == end || !activity.swapPieces(begin, end)) {
            if (e2.getY() < -60.0f) {
                activity.hideToolbar();
            }
            return false;
        } else {
            activity.selectPiece(end);
            return true;
        }
    }
}
