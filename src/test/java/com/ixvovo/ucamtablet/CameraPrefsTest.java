/*
 * Builds the camera settings tree from the parameters of Robolectric's shadow camera. It checks
 * that unsupported entries are dropped and that list values are cut to what the device offers. It
 * then checks that a scene mode and a white balance reset each other in both directions.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The camera screen's settings tree, trimmed to the device, and the scene-mode conflicts. */
@RunWith(RobolectricTestRunner.class)
public class CameraPrefsTest {

    @Test
    public void treeFollowsTheDeviceAndSceneModeResetsConflictingSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        android.hardware.Camera device = android.hardware.Camera.open(0);
        PreferenceStore store = new PreferenceStore(activity, Camera.defaultCameraId);
        store.cameraSettings = new CameraPrefs(activity, device.getParameters());
        store.preferenceGroup = store.cameraSettings.getPreferenceGroup(R.xml.camera_preferences);
        PreferenceGroup group = store.preferenceGroup;

        // Without ISO or metering support from the device, these preferences are absent, not
        // disabled.
        assertNull(group.findPreference("pref_camera_iso_key"));
        assertNull(group.findPreference("pref_camera_metering_key"));
        // The color effect list keeps only these four values, in this order.
        assertEquals("[none, mono, sepia, negative]",
                Arrays.toString(group.findPreference("pref_camera_coloreffect_key").getEntryValues()));
        assertEquals(13, group.findPreference("pref_camera_exposure_key").getEntryValues().length);

        // The return value is not checked; the call runs before any value is changed.
        SceneModeOverrides.hasSceneOverrides(store, 0);
        ListPreference whiteBalance = group.findPreference("pref_camera_whitebalance_key");
        ListPreference scene = group.findPreference("pref_camera_scenemode_key");
        whiteBalance.setValueIndex(whiteBalance.findIndexOfValue("daylight"));
        scene.setValueIndex(scene.findIndexOfValue("night"));
        // Choosing night wrote auto over the daylight white balance that was just set.
        assertEquals("auto", store.getString("pref_camera_whitebalance_key", null));

        // Rereads the stored value, which the scene change replaced, before white balance is
        // changed again.
        whiteBalance.reloadValue();
        whiteBalance.setValueIndex(whiteBalance.findIndexOfValue("daylight"));
        // This time the white balance change put the scene mode back to auto.
        assertEquals("auto", store.getString("pref_camera_scenemode_key", null));
    }
}
