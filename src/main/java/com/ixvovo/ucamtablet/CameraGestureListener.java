/*
 * Turns touch gestures on the camera preview into UI actions. onDown arms gestureActive. onScroll
 * then hides the menus on an upward vertical drag, shows them on a downward one, or passes
 * horizontal drags to whichever zoom controller is showing. After a menu toggle it clears
 * gestureActive, so the rest of that drag is consumed without acting again. A single tap hides the
 * menus and then, unless capture is blocked or the tap lands on the zoom area, runs touch focus
 * and the shutter handling.
 */
package com.ixvovo.ucamtablet;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CameraGestureListener extends GestureDetector.SimpleOnGestureListener {

    final Camera camera;
    boolean gestureActive ;


    CameraGestureListener(Camera camera1) {
        super();
        gestureActive = false;
        camera = camera1;
    }

    /**
     * Gestures are blocked while paused, when capture is not allowed, when the holder lacks status
     * 4, or when focusState is anything but 0 or 5.
     */
    private boolean isGestureBlocked() {
        return camera.paused
                || !camera.isCaptureAllowed()
                || camera.cameraHolder.hasNoStatus(4)
                || (camera.focusState != 0
                    && camera.focusState != 5);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        gestureActive = true;
        return !isGestureBlocked();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, 
		    float distanceX, float distanceY) {
        if (!gestureActive) {
            return true;
        }
        if (isGestureBlocked()) {
            return false;
        }

        float startY = e1.getY();
        float endY = e2.getY();
        float startX = e1.getX();
        // Ties count as horizontal: a drag of 30 px across and 30 px down gives 0, which passes
        // the >= 0 test.
        boolean horizontalGesture = (Math.abs(e2.getX() - startX)
                - Math.abs(endY - startY)) >= 0;

        float bottomBarHeight = (camera.bottomBar != null)
                ? camera.bottomBar.getHeight() : 0;
        boolean bottomBarVisible = camera.bottomBar != null && camera.bottomBar.isShown();
        // Sizes scale by densityDpi / 160 in integer arithmetic, so at 240 dpi the 10 becomes 15
        // px and the 70 below becomes 105 px.
        float reviewLayerHeight = camera.bottomIconView.getHeight()
                                  + 10 * PreviewFrameLayout.mMetrics.densityDpi / 160;
        float y1 = bottomBarHeight
                   + 70 * PreviewFrameLayout.mMetrics.densityDpi / 160;
        // Needs an upward drag whose start y is less than y1 while the bottom bar is shown.
        if (!horizontalGesture
                && endY < startY && startY < y1 && bottomBarVisible) {
            camera.hideMenus(true);

            if (null != camera.hintLayer) {
                camera.hintLayer.hideHint(R.id.hint_slide_up);
            }
            gestureActive = false;
            return true;
        }
        if (!horizontalGesture
                && endY > startY && y1 > endY && startY < reviewLayerHeight
                && !bottomBarVisible
                && camera.canShowInfoPanel()) {
            camera.showMenuAndSchedule();

            if (null != camera.hintLayer) {
                camera.hintLayer.hideHint(R.id.hint_camera);
                camera.hintLayer.showHint(R.id.hint_slide_up);
            }
            gestureActive = false;
            return true;
        }
        // When both zoom controllers are showing, the primary one takes the drag; during a pinch,
        // horizontal drags are not forwarded at all.
        if(horizontalGesture && !camera.pinchActive) {
            boolean isOpen1 = camera.secondaryZoomController.isShowing();
            if (camera.zoomController.isShowing()) {
                return camera.zoomController.onTouchGesture(e1, e2, distanceX, distanceY);
            } else if (isOpen1) {
                return camera.secondaryZoomController.onTouchGesture(e1, e2, distanceX, distanceY);
            }
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        camera.hideMenus(true);
        if (camera.paused || !camera.isCaptureAllowed()
                || camera.cameraHolder.hasNoStatus(4)) {
            return true;
        }
        // Ignore taps at or below the controller's anchor view
        if (camera.zoomController.zoomLayout != null 
                && e.getY() >= camera.zoomController.zoomLayout.getTop()
                                  + camera.findView(R.id.reviseLayer)
                                  .getTop()) {
            return true;
        }

        if (!camera.touchFocusEnabled) {
            camera.handleShutterTouch();
        } else {
            // With a shutter delay the tap is kept in pendingTouchEvent instead of focusing now;
            // both branches still call handleShutterTouch.
            if (camera.touchShutterEnabled && camera.delayCaptureProcess.getDelay() > 0) {
                camera.pendingTouchEvent = e;
            } else {
                camera.pendingTouchEvent = null;
                camera.handleTouchFocus(e, camera.previewSurface);
            }
            camera.handleShutterTouch();
        }
        return true;
    }
}
