/*
 * Tests Camera's options set through its settings, changed after start and committed, and modes
 * reached from the grid. The options are the self-timer with time stamp and split lines,
 * anti-shake fed by hand-made accelerometer events, location tagging, the shortcut offer and the
 * screen-on period, and the multi-picture strip that leads to the collage.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Camera's capture modes and options, reached from its mode grid and settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CaptureOptionsTest {
    private final CameraTest host = new CameraTest();

    @Before
    public void setUp() throws Exception {
        host.setUp();
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the stamp is drawn on a Canvas
    public void selfTimerCountsDownThenTakesATimeStampedPhotoUnderGridLines() throws Exception {
        Camera camera = CameraTest.start();
        camera.settings.edit().putString("sf_pref_camera_delaycapture_key", "2")
                .putString("sf_pref_camera_time_stamp_key", "on")
                .putString("sf_pref_camera_splitline_key", "gold").commit();
        // The split line shows as soon as the preference is committed, without a restart.
        assertTrue(camera.findViewById(R.id.splitline).isShown());

        camera.shutterButton.performClick();
        CameraTest.runUntil(() -> camera.findViewById(R.id.countdown_text).isShown(), 2);
        assertTrue(camera.findViewById(R.id.countdown_text).isShown());
        // While the countdown shows, no photo has been saved yet.
        assertEquals(null, camera.savedUri);
        CameraTest.runUntil(() -> camera.savedUri != null, 10);
        File photo = new File(ImageManager.getCameraImagePath(), camera.lastSavedPath + ".jpg");
        assertTrue(photo.length() > 0);
        // the stamp's orange text stands in the bottom right corner of the green ground, not in the left
        android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeFile(photo.getPath());
        int w = saved.getWidth(), h = saved.getHeight();
        // The bottom-right region covers the right third and the lowest tenth. In a 640 by 480
        // picture, that is x from 426 and y from 432. The same band in the left third must hold no
        // stamp pixels.
        assertTrue(stampPixels(saved, w * 2 / 3, h * 9 / 10, w, h) > 0);
        assertEquals(0, stampPixels(saved, 0, h * 9 / 10, w / 3, h));
    }

    /**
     * Counts the pixels in the half-open rectangle from left, top to right, bottom that have red
     * above 200 and blue below 100.
     */
    private static int stampPixels(android.graphics.Bitmap b, int left, int top, int right, int bottom) {
        int n = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int c = b.getPixel(x, y);
                n += android.graphics.Color.red(c) > 200 && android.graphics.Color.blue(c) < 100 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void antiShakeShootsOnceTheTabletIsSteady() throws Exception {
        Camera camera = CameraTest.start();
        camera.settings.edit().putString("sf_pref_camera_antivibrate_key", "1").commit();
        camera.shutterButton.performClick();
        // Waits until Camera has raised the shake sensor bit in activeSensorFlags after the
        // shutter press.
        CameraTest.runUntil(() -> (camera.activeSensorFlags & Camera.shakeSensorFlag) != 0, 3);
        // The accelerometer: a jolt, then the tablet held still for the second the setting asks.
        AccelerometerListener accelerometer = new AccelerometerListener(camera);
        android.hardware.SensorEvent still = org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {0.1f, 0.2f, 9.8f}).build();
        accelerometer.onSensorChanged(still);
        accelerometer.onSensorChanged(still);
        // Two quick readings are not yet enough to shoot.
        assertEquals(null, camera.savedUri);
        // Waits just past one second of wall-clock time before the last reading.
        Thread.sleep(1100);
        accelerometer.onSensorChanged(still);
        CameraTest.runUntil(() -> camera.savedUri != null, 10);
        assertTrue(new File(ImageManager.getCameraImagePath(), camera.lastSavedPath + ".jpg").length() > 0);
    }

    @Test
    public void recordLocationWritesTheFixIntoTheCaptureParameters() throws Exception {
        // Location permissions are granted before Camera starts.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Camera camera = CameraTest.start();
        camera.settings.edit().putString("sf_pref_camera_recordlocation_key", "on").commit();
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(48.5);
        fix.setLongitude(9.25);
        fix.setTime(System.currentTimeMillis());
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) camera.getSystemService(
                android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        // simulateLocation hands the fix to the registered listeners. The wait is for Camera to
        // take the fix as its current location.
        CameraTest.runUntil(() -> camera.getCurrentLocation() != null, 2);
        camera.shutterButton.performClick();
        CameraTest.runUntil(() -> camera.savedUri != null, 10);
        // The fix's latitude must appear in the capture parameters under "gps-latitude".
        assertEquals(48.5, Double.parseDouble(camera.parameters.get("gps-latitude")), 1e-6);
        assertEquals("GPS", camera.parameters.get("gps-processing-method"));
    }

    @Test
    public void theShortcutOfferIsNotRepeatedAfterNeverRemindAndTheScreenStaysOnForTwoMinutes() throws Exception {
        Camera camera = CameraTest.start();
        android.app.AlertDialog offer = null;
        // Finds the AlertDialog whose title is the string with that resource id. If several match,
        // the last one wins.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.AlertDialog && camera.getString(2131427764).equals(
                    org.robolectric.Shadows.shadowOf((android.app.AlertDialog) d).getTitle().toString())) {
                offer = (android.app.AlertDialog) d;
            }
        }
        offer.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        CameraTest.runUntil(() -> true, 0);
        // The negative button stores "1" under "never_remind", the same key and value
        // CheckVersionTest writes before its check.
        assertEquals("1", camera.settings.getString("never_remind", null));

        // Bit 128 of the window flags is set while Camera is fresh. After 121 seconds on the main
        // looper, just past two minutes, it is cleared.
        assertTrue((camera.getWindow().getAttributes().flags & 128) != 0);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(121));
        assertEquals(0, camera.getWindow().getAttributes().flags & 128);
    }

    @Test
    public void multiPictureShotsFillTheStripPlusCellsImportAndComposeOpensTheCollage() throws Exception {
        Camera camera = CaptureModesTest.startIn(Camera.multiPicMode);
        for (int shots = 1; shots <= 2; shots++) {
            // A final copy of the loop counter for the lambda.
            int n = shots;
            camera.shutterButton.performClick();
            CameraTest.runUntil(() -> camera.puzzleAdapter.getPhotoCount() == n && camera.cameraHolder.hasStatus(64), 10);
        }
        GridView strip = camera.findViewById(R.id.puzzle_grid);
        // With two photos taken, position 2 is the cell after them, and it asks the gallery for
        // more pictures under the request code expected below.
        strip.performItemClick(strip.getAdapter().getView(2, null, strip), 2, 2);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick =
                org.robolectric.Shadows.shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(703710, pick.requestCode);
        assertEquals(com.ixvovo.ucamtablet.common.ImageGallery.class.getName(), pick.intent.getComponent().getClassName());
        // Returns the saved URI as the picked image, which raises the strip count to three.
        org.robolectric.Shadows.shadowOf(camera).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("Extra.Image.Uris", new android.net.Uri[] {camera.savedUri}));
        CameraTest.runUntil(() -> camera.puzzleAdapter.getPhotoCount() == 3, 5);

        camera.onClickGoPuzzle(null);
        android.content.Intent collage = org.robolectric.Shadows.shadowOf(camera).getNextStartedActivity();
        assertEquals(com.ixvovo.ucamtablet.puzzle.PuzzleActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals(3, collage.getParcelableArrayExtra("ucam.puzzle.IMAGES").length);
        com.ixvovo.ucamtablet.puzzle.PuzzleActivity puzzle =
                org.robolectric.Robolectric.buildActivity(com.ixvovo.ucamtablet.puzzle.PuzzleActivity.class, collage).setup().get();
        android.view.ViewGroup free = puzzle.findViewById(R.id.puzzle_free);
        // The wait also ends if the collage finishes early, so the check below fails quickly
        // instead of timing out.
        CameraTest.runUntil(() -> puzzle.isFinishing() || free.getChildCount() == 3, 10);
        assertTrue(!puzzle.isFinishing());
        assertEquals(3, free.getChildCount());
    }
}
