/*
 * Gesture callbacks for the magnifier screen. Each one first bails out when paused, when
 * canUseFlash is false, or when holder status bit 4 is off.
 */
package com.ixvovo.ucamtablet;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MagnifierGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ScreenMagnifier magnifier;

    MagnifierGestureListener(ScreenMagnifier screenMagnifier) {
        this.magnifier = screenMagnifier;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        if (this.magnifier.paused || !this.magnifier.canUseFlash() || this.magnifier.cameraHolder.hasNoStatus(4)) {
            return false;
        }
        // A down event only shows the controller when idle, and returns true to report the event
        // as handled.
        this.magnifier.controller.showIfIdle();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolling is ignored during a pinch. Otherwise it is handed to
        // controller.onTouchGesture, whose result decides the return value.
        return (this.magnifier.paused || !this.magnifier.canUseFlash() || this.magnifier.cameraHolder.hasNoStatus(4) || this.magnifier.pinchActive || !this.magnifier.controller.onTouchGesture(e1, e2, distanceX, distanceY)) ? false : true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Taps at or below the zoom layout's top, offset by the preview's top, are left to the
        // zoom controls. Focus starts only in auto or macro focus mode.
        if (this.magnifier.paused || !this.magnifier.canUseFlash() || this.magnifier.cameraHolder.hasNoStatus(4) || ((this.magnifier.controller.zoomLayout != null && motionEvent.getY() >= this.magnifier.controller.zoomLayout.getTop() + this.magnifier.findViewById(R.id.camera_preview).getTop()) || !this.magnifier.isAutoOrMacro(this.magnifier.focusMode))) {
            return false;
        }
        this.magnifier.startAutoFocus(2);
        return true;
    }
}
