/*
 * Fires the shutter once a smile is seen while smile capture is processing, pausing the face view
 * around the click and marking the status done so later smiles are ignored. Blink results are
 * stored only when blink detection is enabled.
 */
package com.ixvovo.ucamtablet;

import com.ixvovo.ucamtablet.face.FaceDetectionListener;

class SmileCaptureCallback implements FaceDetectionListener {

	final Camera camera;

	SmileCaptureCallback(Camera camera) {
		this.camera = camera;
	}

	@Override
	public void onSmileDetected(boolean smiled) {
		if (smiled && camera.smileCaptureStatus == SmileCaptureStatus.PROCESSING) {
            camera.faceView.pause();
            camera.smileCaptureStatus = SmileCaptureStatus.DONE;
            camera.onShutterClick(camera.shutterButton);
            camera.faceView.resume();
        }
	}

	@Override
	public void onBlinkDetected(boolean blink) {
        if (camera.blinkEnabled) {
            camera.blinkDetected = blink;
        }
	}
}
