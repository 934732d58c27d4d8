package com.ixvovo.ucamtablet;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ixvovo.ucamtablet.common.SelectionTracker;

/**
 * Handles mode grid taps: leaves the current mode, resets per-mode indexes and switches camera or
 * refreshes prefs.
 */
class CameraModeClickListener implements AdapterView.OnItemClickListener {
    final Camera camera;

    CameraModeClickListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void onItemClick(AdapterView<?> p1, View v, final int pos, long id) {
        try {
            Log.d(camera.TAG, "select mode " + pos);
            camera.menuPanel.setCurrentItem(0);
            camera.menuPanel.setExpanded(false);
            if (pos != Camera.MODE_SNAP_REVIEW
                    && pos != Camera.MODE_CASCADE_REVIEW
                    && pos != Camera.MODE_MAGIC_LENS
                    && (pos != Camera.MODE_PIP || !camera.pipView.isActive())) {
                camera.modeFrame.setVisibility(View.GONE);
            }
            if (pos == Camera.MODE_MAGIC_LENS) {
                camera.magicFrame.setVisibility(View.VISIBLE);
                camera.magicLensView.setFilter(0, "filter_002_thin.fs");
            } else {
                camera.magicFrame.setVisibility(View.GONE);
            }
            // Tapping the already active mode only hides the puzzle frame and restores its
            // buttons.
            if (pos == CameraActivity.defaultCameraId) {
                UiUtils.setShown(camera.puzzleFrame, false);
                if (CameraActivity.defaultCameraId == Camera.MODE_PUZZLE) {
                    camera.showPuzzleButtons();
                }
                return;
            }
            if (pos == Camera.MODE_PIP) {
                camera.hintLayer = camera.createHintLayer(2130903095);
            }
            camera.modeSelector.select(pos, v, false);
            camera.updateReviewView(camera.switchState);

            // Cleanup keys on the old mode, so it must run before defaultCameraId is set to pos.
            if (CameraActivity.defaultCameraId == Camera.MODE_PANORAMA) {
                camera.setFlashTorch(false);
                camera.panoramaLine.setVisibility(View.GONE);
                camera.panoramaLine.clear();
                camera.panoProgress.setVisibility(View.GONE);
                camera.panoProgress.clear();
            }
            if (CameraActivity.defaultCameraId == Camera.MODE_PUZZLE) {
                camera.puzzleButtonFrame.setVisibility(View.GONE);
            }
            if (CameraActivity.defaultCameraId == Camera.MODE_BURST) {
                camera.setFlashTorch(false);
            }

            camera.pipView.reset();
            CameraActivity.defaultCameraId = pos;
            camera.hideMenus(true);

            camera.updatePreviewLayout();
            camera.scrollOffset = 0;
            camera.effectIdx = 0;
            camera.pipIndex = 0;
            camera.sceneIndex = 0;
            camera.modeIndexThree = 0;
            camera.modeIndexFour = 0;
            if (camera.needsSeparateActivity(CameraActivity.defaultCameraId)) {
                camera.unregisterSensor(Camera.rotationSensorFlag);
            }

            camera.cancelAutoFocus();
            if (camera.reviewGroup != null) {
                camera.reviewGroup.setViewMode(CameraActivity.defaultCameraId);
            }

            // A mode that stays in this activity while camera 1 is active switches back to camera
            // 0 and finishes setup via a delayed message.
            if (camera.switchState == 1 &&
                    !camera.needsSeparateActivity(CameraActivity.defaultCameraId)) {
                camera.switchCameraId(0);
                camera.mHandler.sendEmptyMessageDelayed(18, 200);
            } else {
                camera.refreshPreferences();
                camera.onModeReady();
                camera.prepareModeView(pos);
                camera.onModeChanged();
                camera.switchState = 0;
                if (camera.sharedPrefs != null) {
                    CameraPrefs.saveCameraId(camera.sharedPrefs, 0);
                }
            }
        } finally {
            // Runs even on early return so the tracker always records the tap.
            SelectionTracker.getInstance().onItemSelected(v, pos);
        }
    }
}
