/*
 * Raw-picture callback that records when the raw stage arrived and logs latencies from the shutter
 * and, if set, from the snapshot start. It then forwards the raw bytes to the holder as message
 * 133.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;

final class RawPictureCallback implements android.hardware.Camera.PictureCallback {
    final CameraHolder cameraHolder;

    RawPictureCallback(CameraHolder cameraHolder) {
        this.cameraHolder = cameraHolder;
    }

    @Override
    public void onPictureTaken(byte[] rawData, android.hardware.Camera camera) {
        cameraHolder.jpegStartTime = System.currentTimeMillis();
        Log.v("CameraHolder", "mShutterToRawCallbackTime = " + (cameraHolder.jpegStartTime - cameraHolder.shutterCallbackTime) + "ms");
        // A snapshotStartTime of zero means none was recorded, so that latency is not logged.
        if (cameraHolder.snapshotStartTime != 0) {
            Log.d("CameraHolder", "<PROFILE> Snapshot to Thumb Latency = "
                    + (cameraHolder.jpegStartTime - cameraHolder.snapshotStartTime) + " ms");
        }
        cameraHolder.sendMessage(133, 0, 0, rawData);
    }
}
