/*
 * Switches to tab 2 and shows the speed tab's adapter with the choice selector. The current effect
 * is kept and no frames are encoded.
 */
package com.ixvovo.ucamtablet.gif;

import android.widget.ListAdapter;
import com.ixvovo.ucamtablet.R;

class ModeTwoSwitchTask implements Runnable {
	final GIFEditActivity activity;

	ModeTwoSwitchTask(GIFEditActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// This runs only when tab 2 is not already current.
		if (activity.currentTab != 2) {
			activity.currentTab = 2;
			activity.loadSpeedTab();
			activity.effectGrid.setSelector(R.drawable.gif_grid_selector_choice);
			activity.effectGrid.setAdapter((ListAdapter) activity.tabAdapters.get(activity.speedTab.getId()));
		}
	}
}
