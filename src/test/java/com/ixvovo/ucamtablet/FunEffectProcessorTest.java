/*
 * Runs FunEffectProcessor on a blank 64 by 48 JPEG and checks the outcome. Effect 2 must be saved
 * as a new media store picture named after the title and the effect index, and reported to the
 * handler. The processor is given a title and an effect count, then reset before process is
 * called. The test waits for the worker task and then idles the main looper, so the report reaches
 * the handler.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.ixvovo.ucamtablet.host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FunEffectProcessorTest {
    private final List<Message> messages = new ArrayList<Message>();

    @Before
    public void setUp() {
        MediaStoreProvider.install();
    }

    @Test
    public void cameraEffectIsSavedAsANewPictureAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank bitmap is enough, because the test checks only the save and the report, not the
        // pixels.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        FunEffectProcessor processor = new FunEffectProcessor(app.getContentResolver(), handler, null, 16);
        processor.setTitle("IMG_1");
        processor.setEffectCount(3);
        processor.reset();

        processor.process(jpeg.toByteArray(), 2, false, 64, 48);
        // Waits up to 5 s for the processing task before looking at the results.
        processor.getCurrentTask().join(5000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, messages.size());
        assertEquals(6, messages.get(0).what);
        assertNotNull(messages.get(0).obj);
        // The thumbnail count follows the effect count set above.
        assertEquals(3, processor.getThumbnails().length);
        try (Cursor c = app.getContentResolver().query(processor.getOutputUri(),
                new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The file name joins the title "IMG_1" and the effect index 2.
            assertTrue(c.getString(0).endsWith("/IMG_1_2.jpg"));
            assertTrue(new File(c.getString(0)).exists());
        }
    }
}
