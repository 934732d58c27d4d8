/*
 * Checks that Camera, when it starts, offers the newer version reported by a local UpdateServer,
 * and that accepting the offer starts UpdateService with the download address. setUp must store
 * the server's address under "update_server" before any Camera starts. tearDown stops the server.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.ixvovo.ucamtablet.host.MediaStoreProvider;
import com.ixvovo.ucamtablet.host.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CameraUpdateTest {
    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        MediaStoreProvider.install();
        // Gives external storage 2^20 blocks with 2^19 free and available, half of the volume, so
        // its storage stats are not empty.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        server = new UpdateServer();
        server.latestVersion = "9.0";
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("update_server", server.address()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static AlertDialog updateDialog() {
        // Returns the first shown AlertDialog that is still showing and whose message contains
        // "9.0", the version set in setUp, or null if none does. String.valueOf turns a null
        // message into "null", so the contains check never throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains("9.0")) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void newerVersionAtStartIsOfferedAndUpdateStartsTheDownload() throws Exception {
        Camera camera = CameraTest.start();
        CameraTest.runUntil(() -> updateDialog() != null, 5);
        AlertDialog dialog = updateDialog();
        assertNotNull(dialog);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CameraTest.runUntil(() -> false, 0);

        Intent service = shadowOf(camera).getNextStartedService();
        // Skips started service intents that carry no component until the first explicit one is
        // found.
        while (service != null && service.getComponent() == null) {
            service = shadowOf(camera).getNextStartedService();
        }
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The download address is the server address with "apk/UCam.apk" appended directly.
        assertEquals(server.address() + "apk/UCam.apk", service.getStringExtra("serverAddress"));
    }
}
