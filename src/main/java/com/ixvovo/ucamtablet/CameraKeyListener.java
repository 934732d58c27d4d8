/*
 * Closes the camera's menus when a volume, camera or focus key arrives, and always returns false
 * so the key event still passes on to other handlers.
 */
package com.ixvovo.ucamtablet;

import android.view.KeyEvent;
import android.view.View;

class CameraKeyListener implements View.OnKeyListener {

	final Camera camera;

	CameraKeyListener(Camera camera) {
		this.camera = camera;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_FOCUS: {
			camera.hideMenus(false);
			break;
		}
		default:
			break;
		}

		return false;
	}
}
