package com.ixvovo.ucamtablet.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskHelperTest {

    @Test
    public void shareOffersTheImageToSendTargets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The uri is never resolved. It only has to come back unchanged inside the send intent.
        Uri uri = Uri.parse("content://media/external/images/media/7");

        AsyncTaskHelper.share(activity, uri);

        // getNextStartedActivity returns the recorded intent and removes it from the shadow's
        // queue.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
