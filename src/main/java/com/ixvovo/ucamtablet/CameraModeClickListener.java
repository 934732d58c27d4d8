/*
 * Switches the camera to the tapped capture mode. Tapping the mode that is already active only
 * adjusts the puzzle frame and returns. Otherwise it clears up the mode being left, stores the new
 * mode in CameraActivity.defaultCameraId and resets the per-mode indices. It then either switches
 * to camera id 0 and continues later through a delayed handler message, or finishes the mode setup
 * at once. The finally block records every tap for statistics, including early returns and thrown
 * exceptions.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ixvovo.ucamtablet.event.StatMode;

class CameraModeClickListener implements AdapterView.OnItemClickListener {
    final Camera camera;

    CameraModeClickListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void onItemClick(AdapterView<?> p1, View v, final int pos, long id) {
        try {
            Log.d(camera.TAG, "select mode " + pos);
            // The mode frame stays visible for scenery, multi-picture and magic lens modes, and
            // for picture-in-picture only while its view is active. Any other mode hides it.
            if (pos != Camera.sceneryMode
                    && pos != Camera.multiPicMode
                    && pos != Camera.magicLensMode
                    && (pos != Camera.pipMode || !camera.pipView.isActive())) {
                camera.modeFrame.setVisibility(View.GONE);
            }
            if (pos == Camera.magicLensMode) {
                camera.magicCategoryFrame.setVisibility(View.VISIBLE);
                // Entering magic lens mode always starts from filter 0 with this shader file.
                camera.magicLensView.setFilter(0, "filter_002_thin.fs");
            } else {
                camera.magicCategoryFrame.setVisibility(View.GONE);
            }
            // The tapped mode is already active: the puzzle frame slides out, and in multi-picture
            // mode it is shown again. Nothing else is reset.
            if (pos == CameraActivity.defaultCameraId) {
                UiUtils.slideView(camera.puzzleFrame, false);
                if (CameraActivity.defaultCameraId == Camera.multiPicMode) {
                    camera.showPuzzleFrame();
                }
                return;
            }
            if (pos == Camera.pipMode) {
                camera.hintLayer = camera.createHintLayer(R.layout.hint_ucam_pip_1);
            }
            camera.modeAdapter.setSelection(pos, v, false);
            camera.resetModeViews(camera.cameraId);

            // These checks run before defaultCameraId is overwritten, so they still see the old
            // mode and tear it down. For example, leaving panorama turns off the torch and hides
            // and clears the panorama line and progress.
            if (CameraActivity.defaultCameraId == Camera.panoramaMode) {
                camera.setFlashTorch(false);
                camera.panoramaLine.setVisibility(View.GONE);
                camera.panoramaLine.clear();
                camera.panoProgress.setVisibility(View.GONE);
                camera.panoProgress.clear();
            }
            if (CameraActivity.defaultCameraId == Camera.multiPicMode) {
                camera.puzzleFrame.setVisibility(View.GONE);
            }
            if (CameraActivity.defaultCameraId == Camera.continuousShotMode) {
                camera.setFlashTorch(false);
            }

            camera.pipView.reset();
            // From here on defaultCameraId names the new mode. hideMenus, the layout update and
            // the sensor check below all see it.
            CameraActivity.defaultCameraId = pos;
            camera.hideMenus(true);

            camera.updateMagicLensLayout();
            camera.scrollOffset = 0;
            camera.effectIdx = 0;
            camera.pipIndex = 0;
            camera.sceneIndex = 0;
            camera.magicFilterIndex = 0;
            camera.magicCategoryIndex = 0;
            if (camera.needsSeparateActivity(CameraActivity.defaultCameraId)) {
                camera.unregisterSensor(Camera.rotationSensorFlag);
            }

            camera.cancelAutoFocus();
            if (camera.reviewGroup != null) {
                camera.reviewGroup.setViewMode(CameraActivity.defaultCameraId);
            }

            // With camera id 1 open and a mode that doesn't need a separate activity, the code
            // switches to id 0 and lets handler message 18, sent 200 ms later, continue. In every
            // other case setup finishes now, and camera id 0 is set and saved.
            if (camera.cameraId == 1 &&
                    !camera.needsSeparateActivity(CameraActivity.defaultCameraId)) {
                camera.switchCameraId(0);
                camera.mHandler.sendEmptyMessageDelayed(18, 200);
            } else {
                camera.refreshPreferences();
                camera.onModeReady();
                camera.prepareModeView(pos);
                camera.onModeChangedHook();
                camera.cameraId = 0;
                if (camera.settings != null) {
                    CameraPrefs.saveCameraId(camera.settings, 0);
                }
            }
        } finally {
            StatMode.getInstance().recordMode(v, pos);
        }
    }
}
