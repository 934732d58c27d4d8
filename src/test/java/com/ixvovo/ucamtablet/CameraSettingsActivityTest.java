/*
 * Sets up the store and settings tree as Camera does, then opens CameraSettingsActivity with
 * from=camera. It checks that the screen lists only supported entries and writes a change through
 * to that same store. It then checks that confirming reset clears stored values, drops a saved
 * display orientation and finishes the screen.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The advanced settings screen as Camera opens it. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsActivityTest {

    @Test
    public void showsSettingsWritesTheStoreAndResetsIt() {
        Activity camera = Robolectric.buildActivity(Activity.class).create().get();
        PreferenceStore store = new PreferenceStore(camera, Camera.defaultCameraId);
        // The tree is built before the activity starts, because the screen's entries have to come
        // from this store, as the later asserts show.
        store.cameraSettings = new CameraPrefs(camera, android.hardware.Camera.open(0).getParameters());
        store.preferenceGroup = store.cameraSettings.getPreferenceGroup(R.xml.camera_preferences);

        Intent intent = new Intent(camera, CameraSettingsActivity.class).putExtra("from", "camera");
        CameraSettingsActivity settings = Robolectric.buildActivity(CameraSettingsActivity.class, intent).setup().get();
        PreferenceScreen screen = settings.getPreferenceScreen();
        MyListPreference quality = (MyListPreference) screen.findPreference("pref_camera_jpegquality_key");
        // JPEG quality offers three entries on this device.
        assertEquals(3, quality.getEntries().length);
        assertNull(screen.findPreference("pref_camera_iso_key"));

        // Calls the change listener directly, as a pick from the list would, without opening the
        // list dialog.
        quality.getOnPreferenceChangeListener().onPreferenceChange(quality, "fine");
        assertEquals("fine", store.getString("pref_camera_jpegquality_key", null));

        MyResetSettingPreference reset = null;
        // Finds the reset entry by type. If there are several, the last one wins; if there are
        // none, reset stays null and the test fails on it.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference p = screen.getPreference(i);
            if (p instanceof MyResetSettingPreference) reset = (MyResetSettingPreference) p;
        }
        // A revised orientation of 270 for camera 0 is saved first, so the reset has a value to
        // remove.
        PreferenceManager.getDefaultSharedPreferences(settings).edit()
                .putInt("sf_pref_camera_display_orientation_key_0", 270).commit();
        // The test cannot call onClick directly, so it is reached by reflection; it opens the
        // confirmation dialog.
        ReflectionHelpers.callInstanceMethod(reset, "onClick");
        reset.getDialog().findViewById(R.id.reset_yes).performClick();
        // Reset removes the key from the store altogether, rather than setting it to a default
        // value.
        assertNull(store.getString("pref_camera_jpegquality_key", null));
        assertTrue(settings.isFinishing());
        // The revised orientation is gone too: back camera mounted at 90 degrees, screen upright.
        assertEquals(90, CameraOrientationHelper.getSavedOrientation(settings, 0));
    }
}
