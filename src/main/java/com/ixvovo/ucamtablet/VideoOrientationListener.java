/*
 * Tracks device orientation for the video screen. It passes each raw reading through
 * ImageManager.roundOrientation and ignores negative or unchanged results. On a real change it
 * updates the shutter controller and grids, then stores the new value in VideoCamera.idleState and
 * applies the rotation. idleState is shared with VideoCamera as the current orientation value.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.view.OrientationEventListener;

class VideoOrientationListener extends OrientationEventListener {

    final VideoCamera camera;

    VideoOrientationListener(VideoCamera videoCamera, Context context) {
        super(context);
        camera = videoCamera;
    }

    public void onOrientationChanged(int orientation) {
        int newOrientation = ImageManager.roundOrientation(orientation);
        int oldOrientation = camera.idleState;
        // Negative results are dropped without touching idleState.
        if (newOrientation < 0 || newOrientation == oldOrientation)
            return;
        // These calls receive the old value, so idleState must be updated only after them.
        camera.mShutterController.setOrientation(oldOrientation, newOrientation);
        camera.refreshGrids(oldOrientation, newOrientation);
        camera.idleState = newOrientation;
        camera.setOrientationRotation(camera.idleState);
    }
}
