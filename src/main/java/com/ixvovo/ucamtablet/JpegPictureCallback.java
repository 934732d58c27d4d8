/*
 * Final JPEG callback for CameraHolder.takePicture. It stamps the arrival time and computes
 * shutter and display latencies into the holder. It then clears the picture-taking bit, so preview
 * and focus calls are allowed again, and posts the JPEG bytes as message 135.
 */
package com.ixvovo.ucamtablet;

import android.hardware.Camera;
import android.util.Log;

final class JpegPictureCallback implements Camera.PictureCallback {
	final CameraHolder holder;

	JpegPictureCallback(CameraHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Log.d("CameraHolder", "JpegPictureCallback onPictureTaken callback");
		holder.pictureCallbackTime = System.currentTimeMillis();
		// A non-zero raw time is the reference point: shutter at 100, raw at 150 and JPEG at 400
		// give 50 and 250 ms; otherwise jpegStartTime is used instead.
		if (holder.rawCallbackTime != 0) {
			holder.shutterLatency = holder.rawCallbackTime
					- holder.shutterCallbackTime;
			holder.displayLatency = holder.pictureCallbackTime
					- holder.rawCallbackTime;
		} else {
			holder.shutterLatency = holder.jpegStartTime
					- holder.shutterCallbackTime;
			holder.displayLatency = holder.pictureCallbackTime
					- holder.jpegStartTime;
		}
		Log.v("CameraHolder", "mPictureDisplayedToJpegCallbackTime = "
				+ holder.displayLatency + "ms");

		if (holder.snapshotStartTime != 0) {
			long snapshotLatency = holder.pictureCallbackTime
					- holder.snapshotStartTime;
			Log.d("CameraHolder", "<PROFILE> Snapshot to Snapshot Latency = "
					+ snapshotLatency + " ms");
		}

		holder.clearStatus(CameraHolder.CAMERA_TAKING_PICTURE);
		holder.sendMessage(135, 0, 0, data);
	}
}
