/*
 * Records when the post-view callback arrives and forwards its image data to the CameraHolder as
 * message 134.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;

/**
 * Receives the post-view picture callback from the hardware.
 */
final class PostViewPictureCallback implements android.hardware.Camera.PictureCallback {
    private final CameraHolder holder;

    PostViewPictureCallback(CameraHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPictureTaken(byte[] data, android.hardware.Camera camera) {
        // Stored on the holder so that the time since the shutter callback can be logged and read
        // later.
        holder.rawCallbackTime = System.currentTimeMillis();
        Log.v("CameraHolder", "mShutterToPostViewCallbackTime = " + (holder.rawCallbackTime - holder.shutterCallbackTime) + "ms");
        // The data array is passed as the message object, with both int arguments set to 0.
        holder.sendMessage(134, 0, 0, data);
    }
}
