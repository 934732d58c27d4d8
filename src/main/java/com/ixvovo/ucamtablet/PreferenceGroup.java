/*
 * Holds an ordered tree of camera preferences, in which a child is either a ListPreference leaf or
 * another PreferenceGroup. findPreference searches the tree depth-first by key. getMenuItems
 * flattens the same tree, in insertion order, into MenuItemsDesc entries for display. It filters
 * out certain leaves and picks each entry's icon and title from the leaf's type and display type.
 */
package com.ixvovo.ucamtablet;

import static com.ixvovo.ucamtablet.MenuItemsDesc.ItemDisplayType.dt_bar;
import static com.ixvovo.ucamtablet.MenuItemsDesc.ItemDisplayType.dt_normal;
import static com.ixvovo.ucamtablet.MenuItemsDesc.ItemDisplayType.dt_size;
import static com.ixvovo.ucamtablet.MenuItemsDesc.ItemDisplayType.dt_twostr;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvovo.ucamtablet.MenuItemsDesc.ItemDisplayType;

import java.util.ArrayList;

/**
 * A {@link PreferenceGroup} is a compound entry of multiple single settings.
 */
public class PreferenceGroup extends CameraPreference {
    /**
     * Untyped list; getPreference casts each element to CameraPreference, so only CameraPreference
     * instances should be added.
     */
    private ArrayList list = new ArrayList();

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Add a sub preference to the end.
    public void addPreference(CameraPreference preference) {
        list.add(preference);
    }

    // Remove a sub preference.
    public void removePreference(int index) {
        // Removing shifts every later child down by one index.
        list.remove(index);
    }

    public CameraPreference getPreference(int index) {
        return (CameraPreference) list.get(index);
    }

    public ListPreference findPreference(String key) {
        ListPreference leaf;
        // Depth-first, in insertion order: the first leaf whose key matches wins, and null means
        // no match anywhere below. A leaf with a null key would throw here.
        for (Object object : list) {
            if (object instanceof ListPreference) {
                leaf = (ListPreference) object;
                if (leaf.getKey().equals(key)) return leaf;
            } else if (object instanceof PreferenceGroup) {
                leaf = ((PreferenceGroup) object).findPreference(key);
                if (leaf != null) return leaf;
            }
        }
        return null;
    }

    ArrayList getMenuItems() {
        ArrayList menus = new ArrayList();
        for (Object object : list) {
            if (object instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) object;
                // In magic-lens mode the color effect, scene mode and white balance leaves are
                // left out of the menu.
                if(Camera.defaultCameraId==Camera.magicLensMode){
                    if(listPreference.getKey().equals("pref_camera_coloreffect_key")||
                            listPreference.getKey().equals("pref_camera_scenemode_key")||
                            listPreference.getKey().equals("pref_camera_whitebalance_key")){
                        continue;
                    }
                }
                // if there's no selection, then move on to the next item.
                if (listPreference.getEntryValues() != null
                        && listPreference.getEntryValues().length > 1) {
                    MenuItemsDesc mid = new MenuItemsDesc();
                    mid.key = listPreference.getKey();
                    mid.title = listPreference.getTitle();
                    String displayType = listPreference.getDisplayType();
                    if(null == displayType) {
                        mid.displayType= dt_normal;
                    } else {
                        // valueOf needs the exact enum constant name and throws
                        // IllegalArgumentException for any other string.
                        mid.displayType= ItemDisplayType.valueOf(displayType);
                    }
                    //set icon
                    if (object instanceof IconListPreference) {
                        IconListPreference iconListPreference = (IconListPreference) object;
                        int index = iconListPreference.getValueIndex();
                        if(mid.displayType != dt_bar) {
                            mid.iconId = iconListPreference.getNormalIconIds()[index];
                        } else {
                            mid.iconId = iconListPreference.getNormalIconIds()[0];
                        }
                        if(iconListPreference.getSelectedIconIds() != null) {
                        	mid.selectedIconId = iconListPreference.getSelectedIconIds()[index];
                        }
                    } else if(mid.displayType == dt_size) {
                    	// Integer.MIN_VALUE marks "no icon, show text" while staying non-zero, so
                    	// the filter below keeps size and two-string items; their title becomes
                    	// the current value or the two-string text.
                    	mid.iconId = Integer.MIN_VALUE;
                    	mid.title = listPreference.getValue();
                    } else if(mid.displayType == dt_twostr) {
                    	mid.iconId = Integer.MIN_VALUE;
                    	mid.title = listPreference.getTwoStrText();
                    } else {
                        // Plain list items get 0 and are therefore dropped by the check below.
                        mid.iconId = 0;
                    }
                    // items without an icon are not shown
                    if (mid.iconId != 0) {
                        menus.add(mid);
                    }
                }
            } else if (object instanceof PreferenceGroup) {
                PreferenceGroup pf = (PreferenceGroup) object;
                // Nested groups contribute their already-filtered items in place, keeping the
                // tree's order.
                menus.addAll(pf.getMenuItems());
            }
        }
        return menus;
    }

    /**
     * Counts direct children only, not the leaves inside nested groups.
     */
    public int size() {
        return list.size();
    }

}
