/*
 * Turns camera error callbacks into message 130 on the CameraHolder, with argument 3 when the
 * media server died and argument 2 for driver errors and any other code.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;

final class CameraErrorCallback implements android.hardware.Camera.ErrorCallback {
    final CameraHolder controller;

    CameraErrorCallback(CameraHolder controller) {
        this.controller = controller;
    }

    @Override
    public void onError(int camera, android.hardware.Camera camera2) {
        // Default argument for driver errors and unlisted codes.
        int i = 2;
        switch (camera) {
            case 1:
                Log.d("CameraHolder", "Camera Driver Error");
                break;
            case 100:
                Log.v("CameraHolder", "media server died");
                i = 3;
                break;
        }
        this.controller.sendMessage(130, i, 0, null);
    }
}
