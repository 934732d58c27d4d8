/*
 * Applies a tap in the camera's submenu grid. The tapped position indexes both
 * camera.menuItemIcons and the values of the preference named by that item's key. The index is
 * stored as the new value and a delayed message 27 is rescheduled. The selected first-level row
 * then gets a new title or icon.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ixvovo.ucamtablet.event.StatPref;

class SubMenuItemListener implements AdapterView.OnItemClickListener {

    final Camera camera;

    SubMenuItemListener(Camera gcamcamera) {
        camera = gcamcamera;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        MenuItemsDesc menudesc = 
                        (MenuItemsDesc) camera.menuItemIcons.get(i);
        // Any missing piece only logs a warning, and nothing is changed.
        if (menudesc == null || menudesc.key == null
                || camera.settings == null || camera.settings.preferenceGroup == null) {
            Log.w(camera.TAG, "Null value detected, abort!");
        } else {
            String prefKey = menudesc.key;
            ListPreference listPreference = camera.settings.preferenceGroup.findPreference(prefKey);
            
            if (listPreference == null) {
                Log.w(camera.TAG, "Not found " + prefKey + ", abort");
                return;
            }
        
            listPreference.setChangeListener(camera.preferenceListener);
            
            StatPref.getInstance().recordListPreferenceChange(listPreference,i);                                                                               
            
            listPreference.setValueIndex(i);
            
            // Delay message 27 after setting the preference
            camera.mHandler.removeMessages(27);
            // Removing before sending keeps at most one pending message 27, so rapid taps push it
            // back to 3000 ms after the last tap.
            camera.mHandler.sendEmptyMessageDelayed(27, 3000);
            
            camera.subMenuAdapter.setSelection(i, view, false);
            
            // Size items take the entry value as their title, two-string items take the entry
            // label, and all others take the icon at position i.
            if (camera.menuDesc.displayType == MenuItemsDesc.ItemDisplayType.dt_size) {
                CharSequence csq = listPreference.getEntryValues()[i];
                // A null entry returns here after the value is already set, so the row update and
                // idle timers are skipped.
                if(csq == null){
                    return;
                }
                String size = csq.toString();
                camera.menuDesc.title = size;
            }  else if (camera.menuDesc.displayType == MenuItemsDesc.ItemDisplayType.dt_twostr) {
                CharSequence csq = listPreference.getEntries()[i];
                if(csq == null){
                    return;
                }
                String caption = csq.toString();
                camera.menuDesc.title = caption;
            } else {
                IconListPreference iconpref = (IconListPreference) camera.settings.preferenceGroup.findPreference(prefKey);
                int iconid = iconpref.getNormalIconIds()[i];
                camera.menuDesc.iconId = iconid;
            }
            
            // selectedItem is -1 when no first-level row is selected, for example after an on/off
            // toggle, and then no row is updated.
            if (camera.selectedItem > -1) {
                camera.menuAdapter.setItem(camera.selectedItem, camera.menuDesc);
            }
            camera.scheduleIdleTimers();
        }
    }
}
