/*
 * Handles a pick in the video camera's mode list. Any position other than record mode launches the
 * chosen mode, stores the position as Camera.defaultCameraId, resets the saved camera id to 0 and
 * finishes this activity.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ModeSelectListener implements android.widget.AdapterView.OnItemClickListener {
    final VideoCamera camera;

    ModeSelectListener(VideoCamera videocamera) {
        camera = videocamera;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Log.d(camera.TAG, (new StringBuilder()).append("select mode ").append(i).toString());
        UiUtils.slideView(camera.mThirdMenuPanel, false);

        // Picking record mode only logs the choice and closes the panel.
        if (i != Camera.recordMode) {
			if (i == Camera.gifMode) {
				camera.startTargetActivity("com.ixvovo.ucamtablet.gif.GIFMode");
			} else if (i == Camera.quickShareMode) {
				camera.startTargetActivity("com.ixvovo.ucamtablet.quickshare.CaptureActivity");
			} else if (i == Camera.photoMode) {
				camera.startTargetActivity("com.ixvovo.ucamtablet.tools.ImageEditControlActivity");
			} else {
				// Modes without their own activity set mLaunchingOtherMode, and on camera 0 keep
				// the camera open unless the compatibility config disables it.
				camera.mLaunchingOtherMode = true;
				if (camera.cameraId == 0 && !Compatible.getInstance().disableKeepCamera)
					camera.cameraHolder.keepCamera();
			}
			Camera.defaultCameraId = i;
			CameraActivity mCameraActivity = Camera.instance;
			if (mCameraActivity != null) {
				mCameraActivity.cameraId = 0;
			}
			CameraPrefs.saveCameraId(camera.settings, 0);
			camera.finish();
			// Passing 0 for both animations finishes the activity without a transition.
			camera.overridePendingTransition(0, 0);
		}
    }
}
