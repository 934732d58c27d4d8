/*
 * On the shutter callback, stores the time in holder.shutterCallbackTime, puts the lag since
 * holder.takePictureStartTime in holder.focusStartTime, logs it and sends message 132 to the
 * holder.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;

final class ShutterLagListener implements android.hardware.Camera.ShutterCallback {

    final CameraHolder holder;

    ShutterLagListener(CameraHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onShutter() {
        holder.shutterCallbackTime = System.currentTimeMillis();
        holder.focusStartTime = holder.shutterCallbackTime - holder.takePictureStartTime;
        Log.v("CameraHolder", "mShutterLag = " + holder.focusStartTime + "ms");
        holder.sendMessage(132, 0, 0, null);
    }
}
