/*
 * Checks the usage events that are recorded as strings in c.events while Camera and
 * GIFEditActivity run. setUp empties the list so each test sees only its own entries. tearDown
 * pauses any Camera kept in the field. The tests start Camera through
 * LicenseCheckerTest.startCamera and then pause it, press the shutter or pick a menu item,
 * matching entries of the form "NAME:value". The last test gives UCamApplication two frame bitmaps
 * before it opens the GIF editor.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.a.a.c;
import com.ixvovo.ucamtablet.gif.GIFEditActivity;
import com.ixvovo.ucamtablet.host.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

/** The woven usage statistics, as the analytics stand-in receives them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class UsageStatsTest {

    private Camera camera;

    @Before
    public void setUp() {
        c.events.clear();
    }

    /** Camera lets the camera device go when it pauses. */
    @After
    public void tearDown() {
        if (camera != null) {
            ShadowInstrumentation.getInstrumentation().callActivityOnPause(camera);
        }
    }

    @Test
    public void resumeAndPauseRecordATimedUsageOfTheActivity() throws Exception {
        // This test keeps Camera in a local and pauses it itself, so the field stays null and
        // tearDown does nothing.
        Camera camera = LicenseCheckerTest.startCamera();
        assertTrue(c.events.contains("resume:Camera"));
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(camera);
        assertTrue(c.events.toString(), c.events.contains("pause:Camera"));
        // The usage entry ends in a number after the activity name; only that it is made of digits
        // is checked.
        assertTrue(c.events.toString(), c.events.stream().anyMatch(e -> e.matches("MODULE_USAGE:Camera:\\d+")));
    }

    @Test
    public void theShutterRecordsTheCameraMode() throws Exception {
        camera = LicenseCheckerTest.startCamera();
        camera.shutterButton.performClick();
        assertTrue(c.events.toString(), c.events.contains("SNAP_MODE:NORMAL"));
    }

    @Test
    public void anOnOffMenuItemRecordsTheNewValue() throws Exception {
        camera = LicenseCheckerTest.startCamera();
        int quickCapture = 0;
        // The loop searches menuItems for the quick capture entry; if the key is missing, get
        // throws and the test fails.
        while (!((MenuItemsDesc) camera.menuItems.get(quickCapture)).key.equals("sf_pref_camera_quickcapture_key")) {
            quickCapture++;
        }
        // Building the item view through the adapter gives performItemClick a real view, as a tap
        // would.
        View item = camera.menuGrid.getAdapter().getView(quickCapture, null, camera.menuGrid);
        camera.menuGrid.performItemClick(item, quickCapture, quickCapture);
        // The event carries the key together with the value it has after the click.
        assertTrue(c.events.toString(), c.events.contains("CAMERA_PREF_NEW:sf_pref_camera_quickcapture_key:on"));
    }

    @Test
    public void aPhotoFramePickInTheGifEditorRecordsTheFrameAndTheAction() throws Exception {
        MediaStoreProvider.install();
        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        ((UCamApplication) RuntimeEnvironment.getApplication()).setBitmaps(new Bitmap[] {frame, frame}, 2);
        GIFEditActivity editor = Robolectric.buildActivity(GIFEditActivity.class,
                new Intent().putExtra("fromOutSide", false)).setup().get();
        GridView grid = editor.findViewById(R.id.tab_GridView);
        editor.findViewById(R.id.tab_frame).performClick();
        // Once loaded, the frame tab lists 3 entries, and runUntil waits up to 5 for them.
        CameraTest.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 5);

        // Position 1 is expected to be frame_white.png, and the editor's event names the action
        // handlePhotoFrame with 1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertTrue(c.events.toString(), c.events.contains("RES_USAGE_PHOTOFRAME:frame_white.png"));
        assertTrue(c.events.toString(), c.events.contains("UGIF_USAGE_NEW:handlePhotoFrame:1"));
    }
}
