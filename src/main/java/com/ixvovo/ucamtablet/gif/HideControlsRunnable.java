/*
 * Task that hides the play activity's controls when it runs.
 */
package com.ixvovo.ucamtablet.gif;

class HideControlsRunnable implements Runnable {
	final GifPlayActivity activity;
	HideControlsRunnable(GifPlayActivity activity) {
		this.activity = activity;
	}
	public void run() {
		activity.hideControls();
	}
}
