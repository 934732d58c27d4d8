/*
 * Handles the delete confirmation dialog: the positive button deletes the current image and leaves
 * effect mode if it is on, and the dialog is dismissed whichever button was pressed.
 */
package com.ixvovo.ucamtablet;

import android.content.DialogInterface;

class CameraDialogListener implements DialogInterface.OnClickListener {

	final Camera camera;

	CameraDialogListener(Camera camera) {
		this.camera = camera;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			camera.deleteCurrentImage();
			if (Camera.effectMode) {
				camera.exitEffectMode();
			}
		case DialogInterface.BUTTON_NEGATIVE:
			break;

		default:
			break;
		}
		camera.dismissDeleteDialog();
	}
}
