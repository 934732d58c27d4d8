package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvovo.ucamtablet.host.ShadowCameraDevice;
import com.ixvovo.ucamtablet.zsl.CameraState;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Camera's HDR mode and its face-driven options, on a device with the vendor's HDR and face detection. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CaptureHdrFaceTest {
    private final CameraTest host = new CameraTest();

    @Before
    public void setUp() throws Exception {
        host.setUp();
        // The device's abilities are read when it opens: a camera kept from an earlier test is let go.
        CameraHolder.getInstance().release();
        CameraState.release();
    }

    @After
    public void tearDown() {
        host.tearDown();
        ShadowCameraDevice.hdr = false;
        ShadowCameraDevice.faceDetection = false;
        ShadowCameraDevice.smileDegree = 0;
        ShadowCameraDevice.blinkDegree = 0;
        Compatible.getInstance().setFaceDetectionSupported(false);
        Camera.faceDetectHelper = null;
        CameraHolder.getInstance().release();
        CameraState.release();
    }

    @Test
    public void hdrSavesTheFirstExposureAndTheFinalPicture() throws Exception {
        ShadowCameraDevice.hdr = true;
        Camera camera = CaptureModesTest.startIn(Camera.hdrMode);
        assertEquals(Camera.hdrMode, Camera.defaultCameraId);

        camera.shutterButton.performClick();
        File dir = new File(ImageManager.getCameraImagePath());
        CameraTest.runUntil(() -> camera.savedUri != null && dir.list().length == 2, 10);
        assertEquals(2, dir.list().length);
        assertTrue(new File(dir, camera.lastSavedPath + ".jpg").length() > 0);
    }

    /** Lets the clock run (the device reports the faces it sees each 100 ms of it) until done. */
    private static void runClockUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBlinkHoldsTheShutterASmileFiresItAndFacesAreBoxedAndFocused() throws Exception {
        ShadowCameraDevice.faceDetection = true;
        Compatible.getInstance().setFaceDetectionSupported(true);
        Camera camera = CameraTest.start();
        camera.settings.edit().putString("sf_pref_face_detect_smile", "on").putString("sf_pref_face_detect_blink", "on")
                .putString("sf_pref_face_detect_focus", "on").commit();
        runClockUntil(() -> Camera.faceDetectHelper != null && Camera.faceDetectHelper.faces != null, 3);
        assertTrue(camera.faceView.isShown());
        assertEquals(1, Camera.faceDetectHelper.faces.length);
        assertEquals(1, camera.parameters.getFocusAreas().size());

        ShadowCameraDevice.blinkDegree = 100;
        runClockUntil(() -> camera.blinkDetected, 2);
        camera.shutterButton.performClick();
        ShadowCameraDevice.blinkDegree = 0;
        runClockUntil(() -> !camera.blinkDetected, 2);
        assertEquals(null, camera.savedUri);

        camera.shutterButton.performClick();
        runClockUntil(() -> false, 1);
        assertEquals(null, camera.savedUri);
        ShadowCameraDevice.smileDegree = 90;
        runClockUntil(() -> camera.savedUri != null, 10);
        assertTrue(new File(ImageManager.getCameraImagePath(), camera.lastSavedPath + ".jpg").length() > 0);
    }
}
