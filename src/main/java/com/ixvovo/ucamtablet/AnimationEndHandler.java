/*
 * Hides the bottom bar and settings frame when an animation ends, skipping either one if it is
 * null, and shows the bottom icon view instead when the camera's view mode is 1.
 */
package com.ixvovo.ucamtablet;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndHandler extends AnimationListenerAdapter {

	final Camera camera;

	AnimationEndHandler(Camera camera) {
		this.camera = camera;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (camera.bottomBar != null) {
			camera.bottomBar.setVisibility(View.GONE);
		}
		
		if (camera.settingsFrame != null) {
			camera.settingsFrame.setVisibility(View.GONE);
		}
		
		if (camera.mViewMode == 1 && camera.bottomIconView != null) {
			camera.bottomIconView.setVisibility(View.VISIBLE);
		}
	}
}
