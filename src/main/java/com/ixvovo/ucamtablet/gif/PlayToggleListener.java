/*
 * On click, shows the play screen's controls unless the top controls are visible, and otherwise
 * hides them.
 */
package com.ixvovo.ucamtablet.gif;

import android.view.View;

class PlayToggleListener implements View.OnClickListener {
	final GifPlayActivity activity;

	PlayToggleListener(GifPlayActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.topControls.getVisibility() != View.VISIBLE) {
			activity.showControls();
		} else {
			activity.hideControls();
		}
	}
}
