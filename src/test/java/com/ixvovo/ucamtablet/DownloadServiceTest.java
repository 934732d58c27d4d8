/*
 * Checks that DownloadService, pointed at a local DownloadServer through "download_server",
 * fetches the decoration pack and unpacks it. The pack file must appear in both the decor and
 * decor_hdpi folders, and the downloaded archive must be gone. The test waits for the service's
 * success toast, and the server is stopped in finally even if an assertion fails.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.ixvovo.ucamtablet.host.DownloadServer;
import com.ixvovo.ucamtablet.host.MediaStoreProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Test
    public void unpacksTheDecorationPackWhereTheEditorLooks() throws Exception {
        MediaStoreProvider.install();
        DownloadServer server = DownloadServer.start();
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("download_server", server.address()).commit();
            // Starts the service with flags 0 and start id 1.
            DownloadService service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1).get();
            String done = service.getString(R.string.text_download_unzip_successful);
            // Polls for up to 300 rounds of 10 ms, idling the main looper each time so the toast
            // can be shown.
            for (int i = 0; i < 300 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(done.equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(new File(DownloadService.downloadDir + "decor/decor/decor_pack_1.ucam").exists());
            assertTrue(new File(DownloadService.downloadDir + "decor/decor_hdpi/decor_pack_1.ucam").exists());
            // The archive is deleted once its contents are unpacked.
            assertFalse(new File(DownloadService.downloadDir + "assets.zip").exists());
        } finally {
            server.stop();
        }
    }
}
