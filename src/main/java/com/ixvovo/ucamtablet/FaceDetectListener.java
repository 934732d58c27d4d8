/*
 * Receives face detection results from the camera and posts each batch, wrapped in a
 * FaceDetectRunnable, to the activity's mHandler so it is handled on that handler's thread.
 */
package com.ixvovo.ucamtablet;

import android.os.Message;

class FaceDetectListener implements android.hardware.Camera.FaceDetectionListener {
    android.hardware.Camera.Face[] faces;
    final Camera activity;
    long lastFaceTime;

    FaceDetectListener(Camera act) {
        activity = act;
        lastFaceTime = 0;
    }

    @Override
    public void onFaceDetection(android.hardware.Camera.Face[] detectedFaces, android.hardware.Camera camera) {
        Message msg = Message.obtain(activity.mHandler, new FaceDetectRunnable(this, detectedFaces));
        msg.sendToTarget();
    }
}
