/*
 * Checks how PreferenceStore splits settings. A key such as white balance belongs to the current
 * camera id and mode, while the quick capture key is shared by every store. setLocalId switches
 * which camera's values a store reads and writes, and getCached returns the store built for a
 * mode. The second test checks that a listener registered before a camera switch still hears
 * changes made after it.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The settings store: per-camera and per-mode values, shared global values. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void localValuesFollowCameraAndModeGlobalValuesAreShared() {
        PreferenceStore photo = new PreferenceStore(context, Camera.normalMode);
        photo.edit().putString("pref_camera_whitebalance_key", "daylight")
                .putString("sf_pref_camera_quickcapture_key", "on").commit();

        // Camera id 1 has its own local values, so the white balance written under id 0 reads as
        // null there, and switching back shows it again.
        photo.setLocalId(context, 1);
        assertNull(photo.getString("pref_camera_whitebalance_key", null));
        photo.setLocalId(context, 0);
        assertEquals("daylight", photo.getString("pref_camera_whitebalance_key", null));

        PreferenceStore video = new PreferenceStore(context, Camera.recordMode);
        // The record mode's store doesn't see the photo mode's local value, but it does see the
        // shared quick capture value.
        assertNull(video.getString("pref_camera_whitebalance_key", null));
        assertEquals("on", video.getString("sf_pref_camera_quickcapture_key", null));
        // Building a store caches it by mode, so getCached(normalMode) returns photo and not a new
        // instance.
        assertEquals(photo, PreferenceStore.getCached(Camera.normalMode));
    }

    @Test
    public void listenersFollowTheCameraSwitch() {
        PreferenceStore store = new PreferenceStore(context, Camera.normalMode);
        final ArrayList<String> changed = new ArrayList<String>();
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> changed.add(key);
        store.registerOnSharedPreferenceChangeListener(listener);
        // The listener was registered under id 0; if the switch to id 1 did not carry it over,
        // changed would stay empty.
        store.setLocalId(context, 1);
        store.edit().putString("pref_camera_flashmode_key", "off").commit();
        assertEquals("[pref_camera_flashmode_key]", changed.toString());
    }
}
