/*
 * Preview callback that hands each preview frame's bytes to CameraHolder through sendMessage with
 * code 136, after first switching the holder to status 64 whenever it has status 4.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;

final class BufferedPreviewCallback implements android.hardware.Camera.PreviewCallback {
	final CameraHolder holder;
	BufferedPreviewCallback(CameraHolder cameraHolder)
	{
		this.holder=cameraHolder;
	}
	@Override
	public void onPreviewFrame(byte [] data,android.hardware.Camera camera) {
 		Log.d("CameraHolder", "BufferedPreviewCallback callback");
		if(holder.hasStatus(4)) {
 			holder.setStatus(64);
 		}
		holder.sendMessage(136, 0, 0, data);
 	}
 }
