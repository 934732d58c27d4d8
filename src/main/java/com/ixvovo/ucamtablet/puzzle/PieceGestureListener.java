/*
 * Interprets gestures on the grid puzzle view: a double tap toggles the selected piece, a drag
 * inside the selected piece pans its content, a fling from the selected piece onto another swaps
 * them, and other drags go to the activity as swipes. It keeps a copy of each down event, which
 * PieceTouchListener reads to release the pressed piece.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PieceGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PuzzleActivity activity;
    MotionEvent lastDownEvent;
    private boolean scrolling = false;

    PieceGestureListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        PieceView selected = activity.mGridPuzzleView.getSelectedPiece();
        PieceView view = activity.mGridPuzzleView.findPieceAt((int) e.getX(), (int) e.getY());
        // Double-tapping the selected piece clears the selection; double-tapping elsewhere selects
        // the piece there, or nothing on empty space.
        activity.selectPiece(view != selected ? view : null);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (lastDownEvent != null) {
            lastDownEvent.recycle();
        }
        // The copy outlives the detector's own event; the previous copy is recycled first so only
        // one is held at a time.
        lastDownEvent = MotionEvent.obtain(e);
        scrolling = false;
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        PieceView selected = activity.mGridPuzzleView.getSelectedPiece();
        PieceView begin = activity.mGridPuzzleView.findPieceAt((int) e1.getX(), (int) e1.getY());
        PieceView end = activity.mGridPuzzleView.findPieceAt((int) e2.getX(), (int) e2.getY());
        // Panning needs both the start and the current point inside the selected piece; leaving
        // the piece stops the pan without starting a swipe.
        if (selected != null && begin == selected && end == selected) {
            begin.scrollBy((int) distanceX, (int) distanceY);
            return true;
        } else if (scrolling || (selected != null && begin == selected)) {
            return false;
        } else {
            // At most one swipe is handed off per gesture, since scrolling stays true until the
            // next onDown resets it.
            if (!activity.handleSwipe(MotionEvent.obtain(e1), MotionEvent.obtain(e2), 250.0f, 250.0f)) {
                return false;
            }
            scrolling = true;
            return true;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        PieceView selected = activity.mGridPuzzleView.getSelectedPiece();
        PieceView begin = activity.mGridPuzzleView.findPieceAt((int) e1.getX(), (int) e1.getY());
        PieceView end = activity.mGridPuzzleView.findPieceAt((int) e2.getX(), (int) e2.getY());
        if (begin != selected || begin == end || !activity.swapPieces(begin, end)) {
            // A fling that does not swap but ends more than 60 pixels above the view's top hides
            // the toolbar.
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
