/*
 * Forwards every touch event on the view to the supplied GestureDetector and returns its result,
 * so the event counts as handled only when the detector consumes it.
 */
package com.ixvovo.ucamtablet.tools;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class  GestureTouchListener implements android.view.View.OnTouchListener {
        final ImageEditControlActivity activity;
        final GestureDetector detector;

        GestureTouchListener(ImageEditControlActivity imageEditControlActivity, GestureDetector gesturedetector) {
            activity = imageEditControlActivity;
            detector = gesturedetector;
        }

        public boolean onTouch(View view, MotionEvent motionevent) {
            return detector.onTouchEvent(motionevent);
        }

    };
