/*
 * Walks ReviseCameraOrientation from launch to a saved orientation. Once the preview is attached,
 * an OrientationDialog asks; cancel brings up a second OrientationDialog, its set button opens a
 * ReviseOrientationDialog, and picking grid item 1 finishes the screen. The test then checks
 * CameraOrientationHelper's saved value for camera 0 and the preview rotate preference.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Revising the camera orientation, started from the advanced settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ReviseCameraOrientationTest {

    @Test
    public void rotatedAndChosenOrientationIsWhatTheCaptureScreensGet() throws Exception {
        // Releasing the shared CameraHolder first makes this screen open the camera itself, rather
        // than find one left open by an earlier test.
        CameraHolder.getInstance().release();
        Intent intent = new Intent().setClassName("com.ixvovo.ucamtablet", "com.ixvovo.ucamtablet.ReviseCameraOrientation");
        final ReviseCameraOrientation revise = Robolectric.buildActivity(ReviseCameraOrientation.class, intent).setup().get();
        // Reading the saved value first lets the final check hold whatever orientation the test
        // starts from.
        int before = CameraOrientationHelper.getSavedOrientation(revise, 0);
        PreviewSurface.attach(revise);
        assertTrue(PreviewSurface.await(() -> ShadowDialog.getLatestDialog() instanceof OrientationDialog
                && ShadowDialog.getLatestDialog().isShowing()));

        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_cancel).performClick();
        // The new dialog must be a different instance from ask, so the wait can't pass on the
        // dialog that was just dismissed.
        assertTrue(PreviewSurface.await(() -> ShadowDialog.getLatestDialog() != ask
                && ShadowDialog.getLatestDialog() instanceof OrientationDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_set).performClick();
        assertTrue(PreviewSurface.await(() -> ShadowDialog.getLatestDialog() instanceof ReviseOrientationDialog));

        GridView choices = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.menuImgGridView);
        // Item 1 adds 90 degrees; for example, before = 270 gives (270 + 90) % 360 = 0.
        choices.performItemClick(null, 1, 1);
        assertTrue(revise.isFinishing());
        assertEquals((before + 90) % 360, CameraOrientationHelper.getSavedOrientation(revise, 0));
        // The preference for camera 0 stores the chosen rotation, 90, whatever before was.
        assertEquals(90, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("sf_pref_camera_preview_rotate_key_0", -1));
    }
}
