/*
 * Checks that UpdateService downloads an APK from the URL in its "serverAddress" extra and then
 * posts a notification whose content intent views the file as a package archive.
 * downloadAndOfferTheInstall starts the service, polls the static downloading flag and compares
 * the length of downloadFile with the expected size. The first test uses UpdateServer. The second
 * serves 30000 bytes from a JDK HttpServer that declares no length.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixvovo.ucamtablet.host.UpdateServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        server = new UpdateServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsTheApkAndOffersTheInstall() throws Exception {
        // apkSize is what the server sends, so the file must match it exactly.
        downloadAndOfferTheInstall(server.address() + "apk/UCam.apk", server.apkSize);
    }

    @Test
    public void aDownloadOfUnreportedLengthStillOffersTheInstall() throws Exception {
        // Port 0 takes any free port, which is read back below through getAddress.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            // A length of 0 in sendResponseHeaders means a chunked reply with no Content-Length,
            // so the service can't know the size in advance.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[30000]);
            exchange.close();
        });
        chunked.start();
        try {
            downloadAndOfferTheInstall("http://127.0.0.1:" + chunked.getAddress().getPort() + "/apk/UCam.apk", 30000);
        } finally {
            // Stopping the server in finally keeps a failed assertion from leaving it running.
            chunked.stop(0);
        }
    }

    private static void downloadAndOfferTheInstall(String url, long size) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class);
        intent.putExtra("serverAddress", url);
        // startCommand with flags 0 and start id 1 runs onStartCommand, and the download then goes
        // on while this loop waits.
        UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
        // Up to 100 rounds of 50 ms, with the main looper idled so that posted work such as the
        // notification runs.
        for (int i = 0; i < 100 && UpdateService.downloading; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(UpdateService.downloading);
        assertEquals(size, service.downloadFile.length());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 0 is expected to carry the install intent.
        ShadowPendingIntent install = shadowOf(shadowOf(manager).getNotification(0).contentIntent);
        assertEquals(Intent.ACTION_VIEW, install.getSavedIntent().getAction());
        assertEquals("application/vnd.android.package-archive", install.getSavedIntent().getType());
    }
}
