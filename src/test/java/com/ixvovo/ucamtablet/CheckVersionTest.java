/*
 * Checks that a version check run on request against a local UpdateServer reports that the app is
 * already current. The server is given the app's own version name. The handler keeps a copy of
 * each message it receives, so the test can read them after the looper has run. The "never_remind"
 * preference must come through the check unchanged.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.ixvovo.ucamtablet.host.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckVersionTest {
    private UpdateServer server;
    private Application app;
    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copies the message, because the looper recycles the original once handleMessage
            // returns.
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new UpdateServer();
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("update_server", server.address()).putString("never_remind", "1").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requestedCheckOfTheSameVersionSaysItIsCurrent() throws Exception {
        server.latestVersion = BitmapRecycler.getVersionName(app);
        CheckVersion.checkNow(app, handler);
        // Polls for up to 100 rounds of 50 ms, or 5 s in all. Real sleeps give any background work
        // time, and each idle delivers whatever has been posted to the main looper.
        for (int i = 0; i < 100 && messages.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, messages.size());
        // Exactly one message is expected, with what = 19 and the already_update string as its
        // object.
        assertEquals(19, messages.get(0).what);
        assertEquals(app.getString(R.string.already_update), messages.get(0).obj);
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("never_remind", null));
    }
}
