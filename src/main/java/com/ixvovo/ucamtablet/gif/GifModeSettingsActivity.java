/*
 * Builds a settings screen for GIF mode from a preference XML, then fills each list entry from a
 * matching camera-backed ListPreference found by key in settingsStore.preferenceGroup. onCreate
 * must set up settingsStore and its preferenceGroup before initPreferenceGroup walks the screen,
 * since both binding and later change handling look entries up there. Entries with no match or
 * fewer than two choices are removed. The rest get their choices, value, title and summary copied
 * in, and route edits through onPreferenceChange, which writes the new value back to the matching
 * ListPreference. Resume and pause are reported to ActivityTracker.
 */
package com.ixvovo.ucamtablet.gif;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.ixvovo.ucamtablet.Camera;
import com.ixvovo.ucamtablet.CameraHolder;
import com.ixvovo.ucamtablet.CameraPrefs;
import com.ixvovo.ucamtablet.ListPreference;
import com.ixvovo.ucamtablet.MyListPreference;
import com.ixvovo.ucamtablet.PreferenceStore;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.event.ActivityTracker;

public class GifModeSettingsActivity extends PreferenceActivity
		implements Preference.OnPreferenceChangeListener {
	private PreferenceScreen preferenceScreen;

	/**
	 * May be an instance returned by PreferenceStore.getCached rather than a new one; onCreate
	 * replaces its cameraSettings and preferenceGroup fields every time.
	 */
	private PreferenceStore settingsStore;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		addPreferencesFromResource(R.xml.gif_mode_preferences_display);

		// disable scrolling cache and fading edge
		this.getListView().setScrollingCacheEnabled(false);
		this.getListView().setVerticalFadingEdgeEnabled(false);
		
		// Any Throwable from setting the over-scroll mode, such as a missing-method error, is
		// printed and ignored so the screen still builds.
		try{
			getListView().setOverScrollMode(2);// OVER_SCROLL_NEVER=2
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		// get the preference screen
		preferenceScreen = getPreferenceScreen();

		// reuse the cached settings store, or create and initialize one
		settingsStore = PreferenceStore.getCached(Camera.defaultCameraId);
		// A new store is built only when none is cached. Global preferences are upgraded first,
		// then the camera id read from the store selects the local preferences, which are upgraded
		// after setLocalId.
		if (settingsStore == null) {
			settingsStore = new PreferenceStore(this, Camera.defaultCameraId);
			CameraPrefs.upgradeVersion(settingsStore.getGlobalPreferences());
			int cameraId = CameraPrefs.getCameraId(settingsStore);
			settingsStore.setLocalId(this, cameraId);
			CameraPrefs.upgradeLocalVersion(settingsStore.getLocalPreferences());
		}
		
		// Rebuilt from CameraHolder's cached parameters. preferenceGroup must be set before
		// initPreferenceGroup, which looks every key up in it.
		settingsStore.cameraSettings = new CameraPrefs(this, CameraHolder.getInstance().getCachedParameters());
		settingsStore.preferenceGroup = settingsStore.cameraSettings.getPreferenceGroup(R.xml.gif_mode_preferences);
		// init preferenceGroup to preferenceScreen
		initPreferenceGroup(preferenceScreen);
	}

	private void initPreferenceGroup(PreferenceGroup pg) {
		boolean changed = false;
		int i = 0;
		// getPreferenceCount is re-read on each pass because bindPreference can remove the current
		// entry. The i-- then cancels the i++ so the entry that slides into slot i is not skipped.
		// For example, removing index 1 of 3 leaves 2 entries, and index 1 is checked again.
		// Nested groups are walked recursively.
		while (i < pg.getPreferenceCount()) {
			Preference preference = pg.getPreference(i);
			if (preference instanceof PreferenceGroup) {
				initPreferenceGroup((PreferenceGroup) preference);
			} else {
				ListPreference lp = settingsStore.preferenceGroup.findPreference(preference.getKey());
				changed = bindPreference(pg, preference, lp);
				if (changed) {
					i--;
				}
			}
			i++;
		}
	}

	private boolean bindPreference(PreferenceGroup pg, Preference preference, ListPreference lp) {
		boolean changed = false;
		// A missing match, null entries, or only one or zero choices leaves nothing to pick, so
		// the entry is removed and true tells the caller that the indices shifted.
		if (lp == null || lp.getEntries() == null || lp.getEntries().length <= 1) {
			pg.removePreference(preference);
			changed = true;
		} else {
			// The cast requires every leaf in the display XML that is kept to be a
			// MyListPreference.
			MyListPreference mlp = (MyListPreference) preference;
			mlp.setEntries(lp.getEntries());
			mlp.setEntryValues(lp.getEntryValues());
			mlp.setValue(lp.getValue());
			mlp.setDialogTitle(lp.getTitle());
			preference.setSummary(lp.getSummaryText());
			preference.setTitle(lp.getTitle());
			preference.setOnPreferenceChangeListener(this);
		}
		return changed;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean result = false;
		// Returning false when the store or group is absent rejects the change, so the widget
		// keeps its old value. Returning true lets the widget store newValue.
		if (settingsStore != null && settingsStore.preferenceGroup != null) {
			ListPreference listPreference = settingsStore.preferenceGroup.findPreference(preference.getKey());
			// newValue is cast to String, the selected entry value of a list preference. The
			// summary is then taken from the updated ListPreference so it matches the new choice.
			listPreference.setValue((String) newValue);
			MyListPreference listPref = (MyListPreference) preference;
			listPref.setSummary(listPreference.getSummaryText());
			result = true;
		}
		return result;
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.getInstance().recordStart(this);
    }

	@Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.getInstance().recordStop(this);
    }
}
