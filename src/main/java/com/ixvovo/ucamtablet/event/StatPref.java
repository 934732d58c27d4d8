/*
 * Turns preference edits into "CAMERA_PREF_NEW" events whose parameter has the form "key:value".
 * It works through one instance created at class load.
 */
package com.ixvovo.ucamtablet.event;

import android.preference.Preference;

import com.ixvovo.ucamtablet.ListPreference;

import org.aspectj.lang.NoAspectBoundException;

public class StatPref {

	public static StatPref INSTANCE = null;
	private static Throwable initError = null;

	static {
		try {
			initInstance();
		} catch (Throwable e) {
			initError = e;
		}
	}

	public static StatPref getInstance() {
		if (INSTANCE == null) {
			throw new NoAspectBoundException(
					"com_ixvovo_ucamtablet_stat_StatPref", initError);
		}
		return INSTANCE;
	}

	StatPref() {
	}

	private static void initInstance() {
		INSTANCE = new StatPref();
	}

	public void recordPreferenceChange(Preference preference, Object newValue, boolean change) {
		// Only calls with change set to true are reported. For example, key "flash" with new value
		// "on" sends "flash:on".
		if (change) {
			StatEvents.onEvent(preference.getContext(), "CAMERA_PREF_NEW",
					StatEvents.buildKey(preference.getKey(), newValue));
		}
	}

	public void recordListPreferenceChange(ListPreference preference, int index) {
		// The index selects from the entry values, not the display entries, so the event carries
		// the stored value. An index outside that array throws ArrayIndexOutOfBoundsException.
		final String newValue = StatEvents.buildKey(preference.getKey(),
				preference.getEntryValues()[index]);
		StatEvents.onEvent(preference.getContext(), "CAMERA_PREF_NEW", newValue);
	}
}
