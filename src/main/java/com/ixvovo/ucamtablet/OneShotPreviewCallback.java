/*
 * On a preview frame, sets the camera holder's status to 64 and sends message 136 to the holder,
 * with the raw frame bytes as the message object.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;

final class OneShotPreviewCallback implements android.hardware.Camera.PreviewCallback {

	final CameraHolder holder;

	OneShotPreviewCallback(CameraHolder holder) {
        super();
        this.holder = holder;
	}

	@Override
	public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
		Log.d("CameraHolder", "OneShotPreviewCallback callback");
		holder.setStatus(64);
		holder.sendMessage(136, 0, 0, data);
	}
}
