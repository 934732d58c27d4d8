/*
 * Handler that passes only messages whose what is between 101 and 300 inclusive to
 * orientation.handleCameraMessage and drops the rest; it runs on the looper of the thread that
 * creates it.
 */
package com.ixvovo.ucamtablet;

import android.os.Handler;
import android.os.Message;

class OrientationHandler extends Handler {

    final ReviseCameraOrientation orientation;

    OrientationHandler(ReviseCameraOrientation orientation) {
        super();
        this.orientation = orientation;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what >= 101 && msg.what <= 300) {
            orientation.handleCameraMessage(msg);
        }
    }
}
