/*
 * Checks that the GIF picture-count preference lists three choices and defaults to "10", and that
 * choosing "5" updates its summary. A GIFMode and a GifImagePicker built afterwards must both use
 * 5 as their limit. setUp creates the PreferenceStore the camera would have made, because the
 * settings screen reads from it.
 */
package com.ixvovo.ucamtablet.gif;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.ixvovo.ucamtablet.CameraActivity;
import com.ixvovo.ucamtablet.MyListPreference;
import com.ixvovo.ucamtablet.PreferenceStore;
import com.ixvovo.ucamtablet.host.MediaStoreProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GifModeSettingsActivityTest {

    @Before
    public void setUp() {
        MediaStoreProvider.install();
        // the settings store the camera makes at its start (the cache outlives earlier tests)
        new PreferenceStore(RuntimeEnvironment.getApplication(), CameraActivity.defaultCameraId);
    }

    @Test
    public void pictureCountChosenHereLimitsCaptureAndPicker() throws Exception {
        GifModeSettingsActivity settings = Robolectric.buildActivity(GifModeSettingsActivity.class, new Intent()).setup().get();
        MyListPreference count = (MyListPreference) settings.findPreference("pref_gif_mode_pic_number_key");
        assertEquals(3, count.getEntries().length);
        assertEquals("10", count.getValue());
        // Calling the change listener directly stands in for the list dialog, and both the summary
        // and the value the other screens read must follow it.
        count.getOnPreferenceChangeListener().onPreferenceChange(count, "5"); // as the list dialog does
        assertEquals("5 pictures", count.getSummary().toString());

        // The capture activity and the picker are built only after the change, so they take the
        // new count when they are created.
        GIFMode mode = Robolectric.buildActivity(GIFMode.class, new Intent().putExtra("outCall", true)).setup().get();
        assertEquals(5, mode.maxPictures);
        assertEquals(5, GifImagePickerTest.picker().getMaxImageCount());
    }
}
