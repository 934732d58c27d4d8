package com.ixvovo.ucamtablet;

import android.content.Context;
import android.os.Message;
import android.view.OrientationEventListener;
import android.view.View;

class OrientationListener extends OrientationEventListener {
    final Camera camera;

    OrientationListener(Camera camera, Context context) {
        super(context);
        this.camera = camera;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // We keep the last known orientation. So if the user first orient
        // the camera then point the camera to floor/sky, we still have
        // the correct orientation.
        int newOrientation = ImageManager.roundOrientation(orientation);
        // A negative value means there is no usable orientation, such as a device lying flat. The
        // last known orientation is kept.
        if (newOrientation < 0 || newOrientation == camera.idleState)
            return;
        camera.zoomController.setOrientation(camera.idleState, newOrientation);
        camera.updateOrientation(camera.idleState, newOrientation);
        // Message 10 carries the new orientation in arg2 and is sent only while the settings panel
        // is visible.
        if (camera.rotateTextView.getVisibility() == View.VISIBLE) {
            Message msg = camera.mHandler.obtainMessage(
                    10, -1, newOrientation, null);
            camera.mHandler.sendMessage(msg);
        }
        // The stored value is updated only after the listeners above have received both the old
        // and the new orientation.
        camera.idleState = newOrientation;
        camera.rotateIcons(camera.idleState);
    }

}
