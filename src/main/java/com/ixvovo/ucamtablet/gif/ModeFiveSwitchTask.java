/*
 * Switches the edit screen to tab 5. It clears the current effect, encodes the frames, loads the
 * texture tab and puts its adapter into the effect grid.
 */
package com.ixvovo.ucamtablet.gif;

import android.widget.ListAdapter;
import com.ixvovo.ucamtablet.R;

class ModeFiveSwitchTask implements Runnable {
	final GIFEditActivity activity;

	ModeFiveSwitchTask(GIFEditActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Nothing happens when tab 5 is already current, so the frames are not encoded again.
		if (activity.currentTab != 5) {
			activity.currentEffect = -1;
			activity.encodeFramesToBytes();
			activity.currentTab = 5;
			activity.loadTextureTab();
			activity.effectGrid.setSelector(R.drawable.gif_grid_selector);
			activity.effectGrid.setAdapter((ListAdapter) activity.tabAdapters.get(activity.textureTab.getId()));
		}
	}
}
