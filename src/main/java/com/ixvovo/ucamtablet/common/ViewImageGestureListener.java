/*
 * Maps gestures on the image viewer. A confirmed single tap toggles the controls when mCount is
 * positive and otherwise hides them; a double tap zooms one image view; scrolls are consumed and
 * nothing happens.
 */
package com.ixvovo.ucamtablet.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ViewImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ViewImage image;

    ViewImageGestureListener(ViewImage image) {
        this.image = image;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (image.mCount > 0) {
            if (image.mControlsVisible) {
                image.hideControls();
            } else {
                image.showControls();
            }
        } else {
            image.hideControls();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Only the image view at index 1 is zoomed. Above scale 1 it returns to 1 at the center;
        // otherwise it zooms to 3x around the tap point.
        if (image.mImageViews[1].getScale() > 1f) {
            image.mImageViews[1].zoomToCenter(1f);
        } else {
            image.mImageViews[1].zoomToPoint(3f, e.getX(),
                    e.getY());
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Returning true claims every scroll even though nothing moves.
        return true;
    }
}
