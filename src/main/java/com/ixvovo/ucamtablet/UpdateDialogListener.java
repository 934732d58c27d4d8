/*
 * Handles the update dialog's choices: index 0 starts a version check with the camera's handler if
 * one exists, and index 1 flags a download and opens the download center.
 */
package com.ixvovo.ucamtablet;

import android.content.DialogInterface;

class UpdateDialogListener implements DialogInterface.OnClickListener {

	final Camera camera;

	UpdateDialogListener(Camera camera) {
		this.camera = camera;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			if (camera.mHandler != null) {
				CheckVersion.checkNow(camera.activityContext, camera.mHandler);
			}
			break;
		case 1:
			camera.needsDownload = true;
			BitmapRecycler.openDownloadCenter(camera, camera.screenDensity);
			break;
		default:
			break;
		}
	}
}
