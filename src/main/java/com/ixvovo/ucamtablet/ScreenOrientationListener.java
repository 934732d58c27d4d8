/*
 * Rounds each orientation reading with ImageManager.roundOrientation. When the result is
 * non-negative and differs from the magnifier's idleState, it passes the old and new values to the
 * magnifier's controller and then stores the new one.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.view.OrientationEventListener;

class ScreenOrientationListener extends OrientationEventListener {

	final ScreenMagnifier magnifier;

	ScreenOrientationListener(ScreenMagnifier magnifier, Context context) {
		super(context);
		this.magnifier = magnifier;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		int snapOrientation = ImageManager.roundOrientation(orientation);
		
		if(snapOrientation < 0)
			return;
		
		if(snapOrientation == magnifier.idleState) {
			return;
		}

		magnifier.controller.setOrientation(magnifier.idleState, snapOrientation);
		magnifier.idleState = snapOrientation;
	}
}
