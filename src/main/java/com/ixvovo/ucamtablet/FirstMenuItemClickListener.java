/*
 * Reads and writes VideoCamera's menu state: stores the tapped MenuItemsDesc in mMenuDesc and
 * finds its ListPreference by key. It then either flips an on/off value and its icon in the first
 * grid, or highlights the item and fills mSecondGrid with the preference's values. Every handled
 * tap restarts the hide timers.
 */
package com.ixvovo.ucamtablet;

import android.view.View;
import android.widget.AdapterView;

/**
 * VideoCamera's first-level settings grid: an on/off item toggles in place, any other item opens
 * its values in the second grid.
 */
class FirstMenuItemClickListener implements AdapterView.OnItemClickListener {
    final VideoCamera camera;

    FirstMenuItemClickListener(VideoCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A tap before the settings and items are loaded does nothing.
        if (camera.settings == null || camera.settings.preferenceGroup == null || camera.mFirstItems == null) {
            return;
        }
        camera.mMenuDesc = (MenuItemsDesc) camera.mFirstItems.get(position);
        ListPreference pref = camera.settings.preferenceGroup.findPreference(camera.mMenuDesc.key);
        if (camera.mMenuDesc.displayType == MenuItemsDesc.ItemDisplayType.dt_onoff) {
            // 1 - index turns 0 into 1 and 1 into 0, so on/off preferences must hold exactly two
            // values.
            int index = 1 - pref.getValueIndex();
            pref.setValueIndex(index);
            camera.mMenuDesc.iconId = ((IconListPreference) pref).getNormalIconIds()[index];
            camera.mFirstAdapter.setItem(position, camera.mMenuDesc);
        } else {
            camera.mFirstAdapter.setSelection(position, view, false);
            camera.mSelectedIndex = position;
            camera.mSecondItems = pref.getItemDescs();
            camera.setGridItems(camera.mSecondGrid, pref.getValueIndex(), camera.mSecondItems);
        }
        camera.resetHideTimers();
    }
}
