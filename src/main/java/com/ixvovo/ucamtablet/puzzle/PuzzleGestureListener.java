/*
 * Interprets gestures on the layout puzzle view: each down records the touched piece, and a drag
 * that the view has not handled and that does not start on the selected piece becomes one swipe.
 * Flings only hide the toolbar, when they end more than 60 pixels above the top.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PuzzleGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PuzzleActivity activity;
    private boolean scrolling = false;

    PuzzleGestureListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        PieceView view = activity.mLayoutPuzzleView.findPieceAt((int) e.getX(), (int) e.getY());
        activity.mLayoutPuzzleView.setTouchedPiece(view);
        scrolling = false;
        activity.mViewHandledTouch = false;
        // Returning true makes the detector deliver the rest of the gesture, including scrolls and
        // flings.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // mViewHandledTouch is raised by PuzzleTouchListener when the view consumes an event and
        // cleared again in onDown.
        if (scrolling || activity.mViewHandledTouch) {
            return false;
        }
        PieceView selected = activity.mLayoutPuzzleView.getSelectedPiece();
        PieceView view = activity.mLayoutPuzzleView.findPieceAt((int) e1.getX(), (int) e1.getY());
        if (selected != null && view == selected) {
            return false;
        }
        if (!activity.handleSwipe(MotionEvent.obtain(e1), MotionEvent.obtain(e2), 250.0f, 250.0f)) {
            return false;
        }
        scrolling = true;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e2.getY() < -60.0f) {
            activity.hideToolbar();
        }
        return false;
    }
}
