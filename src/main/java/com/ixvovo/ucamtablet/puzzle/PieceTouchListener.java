/*
 * Feeds grid touches to the grid gesture detector, marks the puzzle modified whenever the detector
 * consumes an event, and when a touch ends tells the piece under the stored down point that it was
 * released.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.view.MotionEvent;
import android.view.View;

class PieceTouchListener implements View.OnTouchListener {
    final PuzzleActivity activity;

    PieceTouchListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    private void handleTouchEnd(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Codes 1 and 3 are ACTION_UP and ACTION_CANCEL; every other action returns without
            // releasing anything.
            case 1:
            case 3:
                break;
            default:
                return;
        }
        if (this.activity.mGridGestureListener.lastDownEvent != null) {
            MotionEvent oldEvent = this.activity.mGridGestureListener.lastDownEvent;
            // The piece is found from the down position, not from where the finger lifted.
            PieceView released = this.activity.mGridPuzzleView.findPieceAt((int) oldEvent.getX(), (int) oldEvent.getY());
            if (released != null) {
                released.onReleased();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = this.activity.mGridGestureDetector.onTouchEvent(event);
        handleTouchEnd(event);
        if (result) {
            this.activity.setModified(true);
        }
        return result;
    }
}
