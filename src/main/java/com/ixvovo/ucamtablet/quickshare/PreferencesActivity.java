/*
 * Shows the preference screen defined in the preferences XML and, on creation, pushes the stored
 * values of the two action keys into their list preferences. CaptureActivity reads the same keys
 * in onResume, so choices made here apply when scanning resumes. Both keys hold the action name,
 * such as "ask", "sms" or "email", that CaptureActivity compares against.
 */
package com.ixvovo.ucamtablet.quickshare;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.ixvovo.ucamtablet.R;

/**
 * Settings for the actions taken on scanned QR contents.
 */
public final class PreferencesActivity extends PreferenceActivity 
    implements SharedPreferences.OnSharedPreferenceChangeListener {

    private ListPreference contentsPref;
    private ListPreference addressPref;
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.preferences);

        PreferenceScreen preferenceScreen = getPreferenceScreen();
        preferenceScreen.getSharedPreferences()
            .registerOnSharedPreferenceChangeListener(this);
        
        contentsPref = (ListPreference) preferenceScreen.findPreference("pref_qr_contents_text_key");
        addressPref = (ListPreference) preferenceScreen.findPreference("pref_qr_internal_addr_key");
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        // The text key falls back to a string resource here, while the address key and
        // CaptureActivity both fall back to the literal "ask".
        String initTextValue = prefs.getString("pref_qr_contents_text_key", this.getString(R.string.ask_qr_contents_text_label));
        String initAddrValue = prefs.getString("pref_qr_internal_addr_key", "ask");
        // setValue writes the value to shared preferences as well as selecting it in the list.
        contentsPref.setValue(initTextValue);
        addressPref.setValue(initAddrValue);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

}
