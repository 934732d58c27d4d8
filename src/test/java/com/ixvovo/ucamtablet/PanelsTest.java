/*
 * Opens MyFullDialogActivity with an "action" extra that picks its panel: 2 shows the about panel
 * and 1 the feedback form. Each test starts an SmtpServer and points the "mail_server" system
 * property at it. tearDown stops the server and clears the property, so later tests don't send
 * there. sendFeedback fills in the form, sends it and waits for the toast that reports the
 * outcome. The feedback tests then read the server's received messages or, with refuse set, expect
 * the failure toast.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvovo.ucamtablet.host.SmtpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    private SmtpServer smtp;

    @Before
    public void setUp() throws Exception {
        smtp = new SmtpServer();
        // The property is set before any activity is built, so the send reads this address.
        System.setProperty("mail_server", smtp.address());
    }

    @After
    public void tearDown() throws Exception {
        smtp.stop();
        System.clearProperty("mail_server");
    }

    private MyFullDialogActivity open(int action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFullDialogActivity.class).putExtra("action", action);
        return Robolectric.buildActivity(MyFullDialogActivity.class, intent).setup().get();
    }

    @Test
    public void aboutShowsTheVersionAndMailsSupport() {
        MyFullDialogActivity activity = open(2);
        String version = ((TextView) activity.findViewById(R.id.about_version)).getText().toString();
        // The version text is expected to end with " Standard", and the message argument shows the
        // actual text if it doesn't.
        assertTrue(version, version.endsWith(" Standard"));
        activity.findViewById(R.id.feed_back).performClick();
        // The support link goes out as an ACTION_SENDTO intent to another app rather than through
        // the SMTP server; its mailto data is checked below.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
    }

    private void sendFeedback(String text) throws Exception {
        MyFullDialogActivity activity = open(1);
        ((EditText) activity.findViewById(R.id.feedback_topic)).setText("Zoom");
        ((EditText) activity.findViewById(R.id.feedback_email)).setText("me@example.org");
        ((EditText) activity.findViewById(R.id.feedback_description)).setText(text);
        activity.findViewById(R.id.feedback_send).performClick();
        // The activity finishes at once while the send goes on, so the outcome can only be seen
        // through the toast.
        assertTrue(activity.isFinishing());
        // Up to 100 rounds of 50 ms, about 5 s, with the main looper idled so that the toast
        // posted after sending is shown.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void feedbackIsMailedWithTheLogs() throws Exception {
        sendFeedback("The zoom bar hides the shutter");
        // Exactly one message arrives, carrying the topic under "[Feedback]", the sender's address
        // and a log.zip attachment name.
        assertEquals(1, smtp.messages.size());
        String mail = smtp.messages.get(0);
        assertTrue(mail, mail.contains("[Feedback] Zoom"));
        assertTrue(mail, mail.contains("me@example.org"));
        assertTrue(mail, mail.contains("log.zip"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_feedback_send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedFeedbackSaysItFailed() throws Exception {
        // With refuse set the server rejects the mail, so the send has to end in the failure
        // toast.
        smtp.refuse = true;
        sendFeedback("");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_feedback_send_fail), ShadowToast.getTextOfLatestToast());
    }
}
