/*
 * Tests the crash path. CrashHandler, handed an uncaught exception, starts MailSenderActivity.
 * That activity asks in a dialog whether to send the report. Sending must deliver one mail to a
 * local SmtpServer, and cancelling must send none. The server address reaches the app through the
 * "mail_server" system property, which setUp sets and tearDown clears so other tests do not see
 * it.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ixvovo.ucamtablet.host.SmtpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private SmtpServer smtp;
    private Application app;

    @Before
    public void setUp() throws Exception {
        smtp = new SmtpServer();
        System.setProperty("mail_server", smtp.address());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        smtp.stop();
        System.clearProperty("mail_server");
    }

    private MailSenderActivity crash() {
        // Calls the handler directly with a made-up thread and exception instead of throwing one.
        new CrashHandler(app).uncaughtException(new Thread("camera-worker"), new IllegalStateException("preview lost"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MailSenderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MailSenderActivity.class, intent).setup().get();
    }

    @Test
    public void sendMailsTheReportWithTheLogs() throws Exception {
        MailSenderActivity activity = crash();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 5 s in 50 ms steps for the mail to arrive.
        for (int i = 0; i < 100 && smtp.messages.isEmpty(); i++) Thread.sleep(50);
        assertTrue(activity.isFinishing());
        assertEquals(1, smtp.messages.size());
        String mail = smtp.messages.get(0);
        assertTrue(mail.contains("preview lost"));
        // The mail carries the exception's message and mentions log.zip.
        assertTrue(mail.contains("log.zip"));
    }

    @Test
    public void cancelClosesWithoutMail() throws Exception {
        MailSenderActivity activity = crash();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Gives any sending 300 ms to happen before asserting that none did.
        Thread.sleep(300);
        assertTrue(activity.isFinishing());
        assertTrue(smtp.messages.isEmpty());
    }
}
