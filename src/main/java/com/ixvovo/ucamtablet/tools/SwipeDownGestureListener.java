/*
 * Closes the activity's panel when a scroll gesture moves far enough downward while staying
 * roughly vertical.
 */
package com.ixvovo.ucamtablet.tools;

import android.view.GestureDetector;
import android.view.MotionEvent;

class  SwipeDownGestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_DOWN_MIN_DISTANCE = 100;
        private static final int SWIPE_H_MAX_DISTANCE = 100;
        final ImageEditControlActivity activity;

        SwipeDownGestureListener(ImageEditControlActivity imageEditControlActivity) {
            super();
            activity = imageEditControlActivity;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float f,
                float f1) {
            boolean flag;
            // Distances are measured from the gesture's first down event: from (50,10) to (80,140)
            // is 130 down and 30 across, so the panel closes and the event is consumed; exactly
            // 100 down does not qualify.
            if((motionEvent1.getY() - motionEvent.getY()) > SWIPE_DOWN_MIN_DISTANCE
                    && Math.abs(motionEvent1.getX() - motionEvent.getX()) < SWIPE_H_MAX_DISTANCE) {
                activity.closePanel();
                flag = true;
            } else {
                flag = false;
            }
            return flag;
        }
    
    };
