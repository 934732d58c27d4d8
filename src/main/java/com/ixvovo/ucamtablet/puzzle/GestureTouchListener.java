/*
 * Touch listener that hands every event to the activity's swap gesture detector and reports the
 * detector's result as whether the touch was consumed.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
    final PuzzleActivity activity;

    GestureTouchListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.activity.mSwapGestureDetector.onTouchEvent(event);
    }
}
