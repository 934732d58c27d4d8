/*
 * Turns a double tap into a call that toggles zoom on the controller's preview, centred on the tap
 * coordinates.
 */
package com.ixvovo.ucamtablet.tools;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapZoomListener extends GestureDetector.SimpleOnGestureListener {
    final ZoomTouchHandler controller;

    DoubleTapZoomListener(ZoomTouchHandler controller) {
        this.controller = controller;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        controller.preview.toggleZoom(e.getX(), e.getY(), 500.0F);
        // Returning true reports the double tap to GestureDetector as handled.
        return true;
    }
}
