package com.ixvovo.ucamtablet;

import android.view.View;
import android.widget.AdapterView;

/**
 * VideoCamera's second-level grid: chooses the value and shows it on the first-level item.
 */
class SecondMenuItemClickListener implements AdapterView.OnItemClickListener {
    final VideoCamera camera;

    SecondMenuItemClickListener(VideoCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        MenuItemsDesc item = (MenuItemsDesc) camera.mSecondItems.get(position);
        ListPreference pref = camera.settings.preferenceGroup.findPreference(item.key);
        pref.setValueIndex(position);
        camera.mSecondAdapter.setSelection(position, view, false);
        if (camera.mMenuDesc.displayType == MenuItemsDesc.ItemDisplayType.dt_size
                || camera.mMenuDesc.displayType == MenuItemsDesc.ItemDisplayType.dt_twostr) {
            camera.mMenuDesc.title = item.title;
        } else {
            camera.mMenuDesc.iconId = item.iconId;
        }
        if (camera.mSelectedIndex > -1) {
            camera.mFirstAdapter.setItem(camera.mSelectedIndex, camera.mMenuDesc);
        }
        camera.resetHideTimers();
    }
}
