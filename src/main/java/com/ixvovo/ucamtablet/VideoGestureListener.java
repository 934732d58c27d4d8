/*
 * Gesture handling for the video screen. onDown arms gestureStarted only when video is not paused,
 * is supported, and cameraHolder.hasNoStatus(4) is false, and onScroll acts only while armed. A
 * mostly vertical swipe near the top either hides the shown settings panel (upward) or calls
 * hideAllPanelsAndReset (downward), then disarms. Mostly horizontal swipes go to the shutter
 * controller. A single tap closes open panels or starts autofocus mode 2.
 */
package com.ixvovo.ucamtablet;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
	final VideoCamera videoCamera;
	VideoGestureListener(VideoCamera videoCamera) {
		this.videoCamera=videoCamera;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		boolean allow=false;
		if(!videoCamera.paused && videoCamera.isVideoSupported() && !videoCamera.cameraHolder.hasNoStatus(4)) {
			gestureStarted = true;
			allow = true;
		}
		return allow;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		boolean result= true;
 		// When no gesture is armed, result stays true, so the scroll is still reported as
 		// consumed.
 		if(gestureStarted) {
 			if(!videoCamera.paused
 					&& videoCamera.isVideoSupported() && !videoCamera.cameraHolder.hasNoStatus(4)) {
				float y1 = e1.getY();
				float y2 = e2.getY();

				float x1 = e1.getX();
				float x2 = e2.getX();

				float deltaMajor = x2 - x1;
				float deltaMinor = y2 - y1;
				boolean scrollingAlongMajorAxis = false;

				float settingsPanelHeight = 0;
				boolean hMode = false;

				// Equal horizontal and vertical movement counts as horizontal, so a pure diagonal
				// never opens or closes the settings panel.
				if (Math.abs(deltaMajor) - Math.abs(deltaMinor) >= 0) {
					scrollingAlongMajorAxis = true;
				}

				if(videoCamera.mSettingsPanel != null) {
					settingsPanelHeight = videoCamera.mSettingsPanel.getHeight();
				}

				hMode = videoCamera.mSettingsPanel.isShown();
				// The threshold is the panel height plus 70 dp in pixels. Example: a 200 px panel
				// at densityDpi 320 gives 200 + 140 = 340. An upward swipe must start above y=340,
				// and a downward swipe must end above it.
				float verticalThreshold = settingsPanelHeight
						+ PreviewFrameLayout.mMetrics.densityDpi * 70 / 160;
				// Vertical panel swipes are ignored while cameraHolder is busy.
				boolean swipeForSettingsPanelAllowed = !videoCamera.cameraHolder.isBusy()
						&& !scrollingAlongMajorAxis;

				// An upward swipe closes the panel only when it is shown. Disarming afterwards
				// keeps the rest of the same drag from triggering again.
				if (swipeForSettingsPanelAllowed && y2 < y1 && y1 < verticalThreshold
						&& hMode) {
					videoCamera.hideAllPanels(true);
					gestureStarted = false;
				} else if (swipeForSettingsPanelAllowed && y2 > y1
						&& y2 < verticalThreshold && !hMode && videoCamera.canUseMenu()) {
					videoCamera.hideAllPanelsAndReset();
					gestureStarted = false;
				} else if (scrollingAlongMajorAxis && !videoCamera.pinchActive
						&& videoCamera.mShutterController.isShowing()) {
					result =  videoCamera.mShutterController.onTouchGesture(e1, e2, distanceX, distanceY);
				} else {
					result = false;
				}
 			} else {
 				result = false;
 			}
		}
 		return result;
	}
	/**
	 * Set in onDown and cleared after a panel swipe, so one drag triggers at most one panel
	 * action.
	 */
	boolean gestureStarted=false;


	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		boolean result=true;
		// Any open settings or third-level menu panel is closed first, and that tap starts no
		// focus.
		if(videoCamera.mSettingsPanel.isShown() || videoCamera.mThirdMenuPanel.isShown()) {
			videoCamera.hideAllPanels(true);
		}else if(!videoCamera.paused && videoCamera.isVideoSupported() && !videoCamera.cameraHolder.hasNoStatus(4)) {
				float eventY = event.getY();
				View shutterView = videoCamera.mShutterController.zoomLayout;
				// Taps at or below the zoom layout's top, offset by the shutter panel's top,
				// return false without focusing. Taps while the focus mode is neither auto nor
				// macro do the same.
				if((shutterView!=null && eventY >= shutterView.getTop()+videoCamera.findViewById(R.id.shutter_panel).getTop())
						|| !videoCamera.isAutoOrMacro(videoCamera.focusMode)) {
					result=false;
				}else {
			     videoCamera.startAutoFocus(2);
				}
		}else {
			result=false;
		}
		return result;
	}
}
