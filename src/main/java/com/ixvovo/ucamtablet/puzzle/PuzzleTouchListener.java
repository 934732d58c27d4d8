package com.ixvovo.ucamtablet.puzzle;

import android.view.MotionEvent;
import android.view.View;

/**
 * Runs the layout gesture detector first, then the view's own touch handling; when the view
 * consumes an event the puzzle is marked modified and swipes are suppressed for the rest of the
 * gesture.
 */
class PuzzleTouchListener implements View.OnTouchListener {
    final PuzzleActivity activity;

    PuzzleTouchListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = activity.mLayoutGestureDetector.onTouchEvent(event);
        if (activity.mLayoutPuzzleView.onTouchEvent(event)) {
            activity.setModified(true);
            activity.mViewHandledTouch = true;
        }
        return result;
    }
}
