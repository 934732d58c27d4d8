/*
 * Switches the edit screen to tab 4. It clears the current effect, encodes the frames, loads the
 * frame tab and puts its adapter into the effect grid.
 */
package com.ixvovo.ucamtablet.gif;

import android.widget.ListAdapter;
import com.ixvovo.ucamtablet.R;

class ModeFourSwitchTask implements Runnable {
	final GIFEditActivity activity;

	ModeFourSwitchTask(GIFEditActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Nothing happens when tab 4 is already current, so the frames are not encoded again.
		if (activity.currentTab != 4) {
			activity.currentEffect = -1;
			activity.encodeFramesToBytes();
			activity.currentTab = 4;
			activity.loadFrameTab();
			activity.effectGrid.setSelector(R.drawable.gif_grid_selector);
			activity.effectGrid.setAdapter((ListAdapter) activity.tabAdapters.get(activity.frameTab.getId()));
		}
	}
}
