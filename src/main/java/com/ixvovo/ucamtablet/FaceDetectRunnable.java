/*
 * Applies one batch of detected faces on the listener's activity. It records whether any face is
 * present. For a non-empty batch in normal mode with detection on, it refocuses when the faces
 * changed and draws them. Otherwise it clears the overlay and the focus area. The listener keeps
 * the previous batch and the time of the last refocus between runs.
 */
package com.ixvovo.ucamtablet;

class FaceDetectRunnable implements Runnable {
    final FaceDetectListener listener;
    final android.hardware.Camera.Face[] faces;

    FaceDetectRunnable(FaceDetectListener faceDetectionHandler, android.hardware.Camera.Face[] faceArr) {
        this.listener = faceDetectionHandler;
        this.faces = faceArr;
    }

    /**
     * A change means a different face count, or any face whose width or height moved by more than
     * 100 units. While focusState is 5, changes within 2000 ms of the last refocus are ignored.
     * After that, focusState is reset to 0 and the comparison continues.
     */
    private boolean hasFaceChanged(android.hardware.Camera.Face[] faceArr) {
        if (!this.listener.activity.faceFocusEnabled || faceArr == null) {
            return false;
        }
        if (this.listener.faces == null || faceArr.length != this.listener.faces.length) {
            return true;
        }
        if (this.listener.activity.focusState == 5) {
            if (System.currentTimeMillis() - this.listener.lastFaceTime < 2000) {
                return false;
            }
            this.listener.activity.focusState = 0;
        }
        for (int i = 0; i < faceArr.length; i++) {
            if (Math.abs(faceArr[i].rect.width() - this.listener.faces[i].rect.width()) > 100 || Math.abs(faceArr[i].rect.height() - this.listener.faces[i].rect.height()) > 100) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void run() {
        // smileDetected depends only on whether any face is present.
        this.listener.activity.smileDetected = this.faces != null && this.faces.length > 0;
        if (this.faces != null && this.faces.length > 0 && CameraActivity.defaultCameraId == Camera.normalMode && this.listener.activity.faceDetecting) {
            if (hasFaceChanged(this.faces)) {
                this.listener.lastFaceTime = System.currentTimeMillis();
                this.listener.activity.faceView.reset();
                this.listener.activity.startFaceFocus(this.faces);
            }
            this.listener.activity.faceView.setFaces(this.faces);
            // The listener keeps this batch even when no refocus happened, so the next comparison
            // uses the latest faces.
            this.listener.faces = this.faces;
        } else {
            this.listener.activity.faceView.clear();
            this.listener.activity.resetFocusArea();
        }
    }
}
