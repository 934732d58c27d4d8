/*
 * Picks the photo or video layout from the "from" extra, then walks its preference tree. Each
 * MyListPreference is bound to the ListPreference of the same key in the cached store for
 * Camera.defaultCameraId, and any that cannot bind is removed. A bound preference copies its
 * entries, value, title and summary from the store, and a change is written back to the store's
 * preference with the summary refreshed.
 */
package com.ixvovo.ucamtablet;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;

/**
 * The advanced settings of the photo or video screen (extra "from" = "camera" or "video"): every
 * list is bound by key to the setting in the current mode's store, plus screen brightness, reset,
 * the operation guide and the camera orientation revision. Asking for an update check returns
 * result 703708.
 */
public class CameraSettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    static final int RESULT_CHECK_UPDATE = 703708;
    private PreferenceStore settingsStore;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource("video".equals(getIntent().getStringExtra("from"))
                ? R.xml.video_preferences_display : R.xml.camera_preferences_display);
        // Must be set before initPreferenceGroup, which reads it through bindPreference.
        settingsStore = PreferenceStore.getCached(Camera.defaultCameraId);
        initPreferenceGroup(getPreferenceScreen());
        MySeekBarPreference brightness = (MySeekBarPreference) findPreference("sf_pref_camera_screen_brightness_key");
        brightness.listener = new ScreenBrightnessListener(this);
    }

    private void initPreferenceGroup(PreferenceGroup pg) {
        // Example: removing the item at index 2 of 5 moves the old index 3 into 2, so i stays put
        // after a removal and advances only otherwise.
        int i = 0;
        while (i < pg.getPreferenceCount()) {
            Preference preference = pg.getPreference(i);
            if (preference instanceof PreferenceGroup) {
                initPreferenceGroup((PreferenceGroup) preference);
            } else if (preference instanceof MyListPreference
                    && !bindPreference((MyListPreference) preference)) {
                // No such setting on this device and mode, or nothing to choose.
                pg.removePreference(preference);
                continue;
            }
            i++;
        }
    }

    private boolean bindPreference(MyListPreference preference) {
        ListPreference lp = settingsStore.preferenceGroup.findPreference(preference.getKey());
        if (lp == null || lp.getEntries() == null || lp.getEntries().length <= 1) {
            return false;
        }
        preference.setEntries(lp.getEntries());
        preference.setEntryValues(lp.getEntryValues());
        preference.setValue(lp.getValue());
        preference.setDialogTitle(lp.getTitle());
        preference.setTitle(lp.getTitle());
        preference.setSummary(lp.getSummaryText());
        preference.setOnPreferenceChangeListener(this);
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Never null here, because only preferences bound by bindPreference, which found this key,
        // have this listener.
        ListPreference lp = settingsStore.preferenceGroup.findPreference(preference.getKey());
        lp.setValue((String) newValue);
        preference.setSummary(lp.getSummaryText());
        if (preference.getKey().equals("sf_pref_camera_update_key") && "on".equals(newValue)) {
            setResult(RESULT_CHECK_UPDATE);
        }
        // True lets the list preference keep the new value as well.
        return true;
    }
}
