package com.ixvovo.ucamtablet.gif;

import android.widget.ListAdapter;

class ModeFiveSwitchTask implements Runnable {
	final GIFEditActivity activity;

	ModeFiveSwitchTask(GIFEditActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Like tab 4, the effect is reset to -1 and the frames are encoded before the texture tab
		// loads.
		if (activity.currentTab != 5) {
			activity.currentEffect = -1;
			activity.encodeFramesToBytes();
			activity.currentTab = 5;
			activity.loadTextureTab();
			activity.effectGrid.setSelector(2130837796);
			activity.effectGrid.setAdapter((ListAdapter) activity.tabAdapters.get(activity.textureTab.getId()));
		}
	}
}
