/*
 * Tests Camera's HDR mode and its face-driven smile, blink and focus options, switched on through
 * static ShadowCameraDevice flags. The device's abilities are read when the camera opens, so each
 * flag must be set before Camera starts. Both setUp and tearDown release the held camera and
 * CameraState. tearDown also clears every static flag so that later tests start from a plain
 * device.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvovo.ucamtablet.host.ShadowCameraDevice;
import com.ixvovo.ucamtablet.zsl.CameraState;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Camera's HDR mode and its face-driven options, on a device with the vendor's HDR and face detection. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CaptureHdrFaceTest {
    /**
     * A CameraTest instance whose setUp and tearDown give this class the same environment as
     * CameraTest.
     */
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
        // These flags are static and outlive the test, so they are cleared after each run.
        ShadowCameraDevice.hdr = false;
        ShadowCameraDevice.faceDetection = false;
        ShadowCameraDevice.smileDegree = 0;
        ShadowCameraDevice.blinkDegree = 0;
        // The face detection support that Compatible learned from the device is also held in a
        // singleton, so it is reset too.
        Compatible.getInstance().setFaceDetectionSupported(false);
        CameraHolder.getInstance().release();
        CameraState.release();
    }

    @Test
    public void hdrSavesTheFirstExposureAndTheFinalPicture() throws Exception {
        ShadowCameraDevice.hdr = true;
        Camera camera = CaptureModesTest.startIn(Camera.hdrMode);
        // The test expects that choosing HDR mode makes the default camera id equal to
        // Camera.hdrMode.
        assertEquals(Camera.hdrMode, Camera.defaultCameraId);

        camera.shutterButton.performClick();
        File dir = new File(ImageManager.getCameraImagePath());
        // Waits up to 10 for a saved URI and exactly two files in the camera folder: the first
        // exposure and the final picture.
        CameraTest.runUntil(() -> camera.savedUri != null && dir.list().length == 2, 10);
        assertEquals(2, dir.list().length);
        assertTrue(new File(dir, camera.lastSavedPath + ".jpg").length() > 0);
    }

    @Test
    public void aBlinkHoldsTheShutterASmileFiresItAndFacesAreBoxedAndFocused() throws Exception {
        ShadowCameraDevice.faceDetection = true;
        // A first start learns face detection from the device; the Camera of a later start is shown faces too.
        ActivityController<Camera> first = CameraTest.launch();
        Camera firstCamera = first.get();
        // These preferences are committed, so they are still in place for the second start.
        firstCamera.settings.edit().putString("sf_pref_face_detect_smile", "on").putString("sf_pref_face_detect_blink", "on")
                .putString("sf_pref_face_detect_focus", "on").commit();
        CameraTest.runClockUntil(() -> Camera.faceDetectHelper != null && Camera.faceDetectHelper.faces != null, 3);
        assertTrue(firstCamera.faceView.isShown());
        // The first activity is fully destroyed before the second is started.
        first.pause().stop().destroy();

        Camera camera = CameraTest.start();
        // Camera.faceDetectHelper is static and may still belong to the first Camera. The wait
        // also requires that its activity is the new one.
        CameraTest.runClockUntil(() -> Camera.faceDetectHelper != null && Camera.faceDetectHelper.activity == camera
                && Camera.faceDetectHelper.faces != null, 3);
        assertTrue(camera.faceView.isShown());
        assertEquals(1, Camera.faceDetectHelper.faces.length);
        // The single face reported also gives a single focus area.
        assertEquals(1, camera.parameters.getFocusAreas().size());

        ShadowCameraDevice.blinkDegree = 100;
        CameraTest.runClockUntil(() -> camera.blinkDetected, 2);
        // Pressing the shutter while a blink is detected does not save a photo, even after the
        // blink clears.
        camera.shutterButton.performClick();
        ShadowCameraDevice.blinkDegree = 0;
        CameraTest.runClockUntil(() -> !camera.blinkDetected, 2);
        assertEquals(null, camera.savedUri);

        camera.shutterButton.performClick();
        // With no blink and no smile, one more second passes without a saved photo. Only a smile
        // degree of 90 then leads to the save.
        CameraTest.runClockUntil(() -> false, 1);
        assertEquals(null, camera.savedUri);
        ShadowCameraDevice.smileDegree = 90;
        CameraTest.runClockUntil(() -> camera.savedUri != null, 10);
        assertTrue(new File(ImageManager.getCameraImagePath(), camera.lastSavedPath + ".jpg").length() > 0);
    }
}
