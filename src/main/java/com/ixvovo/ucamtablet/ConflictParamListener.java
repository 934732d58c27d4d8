/*
 * Refreshes the settings menu after a conflict-parameter result. For each key in the result map it
 * reloads the matching preference, updates the icon of the menu item with the same key, and in
 * normal, non-effect mode moves the saturation zoom control if it is showing. Only the map's keys
 * are used; its values are never read.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;

import java.util.HashMap;
import java.util.Set;

class ConflictParamListener implements ResultCallback {

	final Camera camera;

	ConflictParamListener(Camera camera) {
		this.camera = camera;
	}

	@Override
	public void onResult(HashMap result) {
		Log.d(camera.TAG, "conflictParameter call back");
		Set<String> keys = result.keySet();
		for (String key : keys) {
			
			ListPreference lp = camera.settings.preferenceGroup
					.findPreference(key);
			// A failed cast or any other exception for one key is printed, and the loop goes on
			// with the next key.
			try {
				IconListPreference ilp = (IconListPreference) lp;
				int index_menuItemDesc = -1;
				for (int j = 0; j < camera.menuItems.size(); j++) {
					MenuItemsDesc menuItem = camera.menuItems
							.get(j);
					if (menuItem.key.equals(key)) {
						index_menuItemDesc = j;
						break;
					}
				}

				if (index_menuItemDesc == camera.menuItems.size()) {
					index_menuItemDesc = -1;
				}

				lp.reloadValue();
				int index = lp.getValueIndex();

				// The icon changes only when a menu item has this key and the reloaded index is
				// inside the icon array; e.g. index 3 with three icons is skipped.
				if (index_menuItemDesc >= 0 && index >= 0
						&& ilp.getNormalIconIds().length > index) {
					int iconValue = ilp.getNormalIconIds()[index];
					MenuItemsDesc menuItem = camera.menuItems
							.get(index_menuItemDesc);
					menuItem.iconId = iconValue;
					camera.menuAdapter.setItem(index_menuItemDesc, menuItem);
				}
				
				if (CameraActivity.cameraType == Camera.normalMode && !Camera.effectMode) {
					if(key.equals("pref_camera_saturation_key") && camera.secondaryZoomController != null 
							&& camera.secondaryZoomController.isShowing()) {
						String value = ilp.getValue();
						// Positions the zoom control at the index of the preference's current
						// value.
						camera.secondaryZoomController.setZoom(ilp.findIndexOfValue(value));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
