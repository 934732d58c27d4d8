/*
 * Runs ScreenMagnifier against the CameraHolder singleton. start releases any camera left open,
 * builds the activity and attaches a preview. One test follows the zoom through the zoom-out
 * button and the volume-up key, then turns the torch on with the capture button. The other holds
 * the camera open beforehand and expects the error dialog.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screen magnifier as Camera starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenMagnifierTest {
    private final CameraHolder holder = CameraHolder.getInstance();

    private ScreenMagnifier start() throws InterruptedException {
        // Without this release, a camera still held from an earlier test would be in the way of
        // this one.
        holder.release();
        ScreenMagnifier magnifier = Robolectric.buildActivity(ScreenMagnifier.class,
                new Intent(RuntimeEnvironment.getApplication(), ScreenMagnifier.class)).setup().get();
        PreviewSurface.attach(magnifier);
        return magnifier;
    }

    @Test
    public void zoomsToMaximumZoomKeysAndTorch() throws Exception {
        final ScreenMagnifier magnifier = start();
        // The magnifier is expected to open at zoom 4; zoom out then steps to 3, and volume up
        // brings it back to 4.
        assertTrue(PreviewSurface.await(() -> holder.getParameters() != null && holder.getParameters().getZoom() == 4));

        magnifier.findViewById(R.id.zoom_out).performClick();
        assertTrue(PreviewSurface.await(() -> holder.getParameters().getZoom() == 3));
        magnifier.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(PreviewSurface.await(() -> holder.getParameters().getZoom() == 4));

        // The test waits for holder status bit 64 before pressing the capture button, which is
        // then expected to set the flash mode to torch.
        assertTrue(PreviewSurface.await(() -> holder.hasStatus(64)));
        magnifier.findViewById(R.id.capture_button).performClick();
        assertTrue(PreviewSurface.await(() -> "torch".equals(holder.getParameters().getFlashMode())));
    }

    @Test
    public void unavailableCameraShowsTheErrorDialog() throws Exception {
        holder.release();
        // Opening camera 0 directly keeps it busy, so the magnifier's own open fails and a dialog
        // titled camera_application_stopped appears.
        android.hardware.Camera.open(0);
        ScreenMagnifier magnifier = start();
        assertTrue(PreviewSurface.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(magnifier.getString(R.string.camera_application_stopped),
                org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
    }
}
