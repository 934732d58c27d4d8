/*
 * On each touch-down it logs and clears the decor view's mGestureHandled flag, so handling state
 * starts fresh for every gesture; returning true reports the down event as handled.
 */
package com.ixvovo.ucamtablet.tools;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class TouchResetListener extends GestureDetector.SimpleOnGestureListener {
    final ImageEditViewDecorView view;

    TouchResetListener(ImageEditViewDecorView v) {
        view = v;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        Log.d("ImageEditViewDecorView", "onDown(): onDown...");
        view.mGestureHandled = false;
        return true;
    }
}
