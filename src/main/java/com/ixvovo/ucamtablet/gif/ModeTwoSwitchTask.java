package com.ixvovo.ucamtablet.gif;

import android.widget.ListAdapter;

class ModeTwoSwitchTask implements Runnable {
	final GIFEditActivity activity;

	ModeTwoSwitchTask(GIFEditActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Only switches from another tab; unlike tabs 4 and 5, the effect and the frames are left
		// untouched.
		if (activity.currentTab != 2) {
			activity.currentTab = 2;
			activity.loadSpeedTab();
			activity.effectGrid.setSelector(2130837856);
			activity.effectGrid.setAdapter((ListAdapter) activity.tabAdapters.get(activity.speedTab.getId()));
		}
	}
}
