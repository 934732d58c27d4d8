/*
 * Reacts to taps in the camera's first-level settings menu. The tapped MenuItemsDesc becomes
 * camera.menuDesc, and its key selects a ListPreference that gets the camera's change listener.
 * On/off items toggle in place and close any open submenu. Size, two-string and normal items fill
 * the submenu grid. Bar items open a submenu sized by the item count. Each handled tap then
 * restarts the idle timers.
 */
package com.ixvovo.ucamtablet;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixvovo.ucamtablet.event.StatPref;

class FirstLevelMenuListener implements AdapterView.OnItemClickListener {

    final Camera camera;

    FirstLevelMenuListener(Camera gcamcamera) {
        camera = gcamcamera;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {

        // If the settings, preference group, menu items or adapter is missing, the tap does
        // nothing, not even rescheduling the idle timers.
        if (!(camera.settings == null || camera.settings.preferenceGroup == null || 
                camera.menuItems == null || camera.menuAdapter == null)) {
    
            MenuItemsDesc menudesc = camera.menuItems.get(i);
            camera.menuDesc = menudesc;
            String s = menudesc.key;
    
            ListPreference listpreference = camera.settings.preferenceGroup.findPreference(s);
            listpreference.setChangeListener(camera.preferenceListener);
            // Mode views are reset for the current camera only when the bottom bar is hidden.
            if (!camera.bottomBar.isShown()) {
                camera.resetModeViews(camera.cameraId);
            }
            switch (menudesc.displayType) {
            case dt_onoff:
                // Selection -1 clears the row highlight, since a toggle opens no submenu.
                camera.menuAdapter.setSelection(-1, null, false);
                IconListPreference iconlistpreference = (IconListPreference) camera.settings.preferenceGroup.findPreference(s);
                int oldIndex = listpreference.getValueIndex();
                // Assumes exactly two values; 1 - oldIndex flips 0 to 1 and 1 to 0.
                int newIndex = 1 - oldIndex;

                // The change is recorded before the new index is stored.
                StatPref.getInstance().recordListPreferenceChange(listpreference, newIndex);
                listpreference.setValueIndex(newIndex);
                // 1 - oldIndex equals newIndex, so the icon matches the new value; for example,
                // oldIndex 0 picks the icon at index 1.
                int resid = iconlistpreference.getNormalIconIds()[1 - oldIndex];
                ((ImageView) view.findViewById(R.id.icon_image)).setImageResource(resid);
                camera.menuDesc.iconId = resid;
                camera.menuAdapter.setItem(i, camera.menuDesc);
                if (camera.subSettingsFrame.isShown()) {
                    UiUtils.hideView(camera.subSettingsFrame);
                }
                // A selectedItem of -1 means no menu row owns a submenu, and SubMenuItemListener
                // checks this before updating a row.
                camera.selectedItem = -1;
                camera.setZoomControlVisible(camera.secondaryZoomController, false);
                break;

            case dt_size:
            case dt_twostr:
            case dt_normal:
                camera.menuAdapter.setSelection(i, view, false);
                camera.selectedItem = i;
                camera.menuItemIcons = listpreference.getItemDescs();
                camera.setupGrid(camera.subMenuGrid, listpreference.getValueIndex(), camera.menuItemIcons);
                camera.setZoomControlVisible(camera.secondaryZoomController, false);
                break;

            case dt_bar:
                camera.menuAdapter.setSelection(i, view, false);
                camera.selectedItem = i;
                camera.menuItemIcons = listpreference.getItemDescs();
                // j is the number of item descriptions, or 0 when the list is null or empty; three
                // items give showSubMenu a count of 3.
                int j;
                if (camera.menuItemIcons != null && camera.menuItemIcons.size() > 0) {
                    j = camera.menuItemIcons.size();
                } else {
                    j = 0;
                }
                camera.showSubMenu(s, j, listpreference.getValueIndex());
                break;

            default:
                break;
            }
            camera.scheduleIdleTimers();
        }
    }
}
