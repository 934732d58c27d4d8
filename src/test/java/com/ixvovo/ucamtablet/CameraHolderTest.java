/*
 * Drives CameraHolder only through its message handler and collects the replies on a main-looper
 * handler, keyed by message code. Each command is sent and then its reply code is awaited before
 * the next one goes out, so the sequence keeps its order: pick camera 0, open, then further
 * commands, release, pick camera 1 and open again. The final asserts check that the holder and
 * Robolectric's shadow camera both ended on camera 1.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** The device layer as the capture screens drive it: the holder's commands and replies. */
@RunWith(RobolectricTestRunner.class)
public class CameraHolderTest {
    private final SparseArray<Message> replies = new SparseArray<Message>();
    private final Handler ui = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain takes a copy, because the looper recycles msg once handleMessage
            // returns.
            replies.put(msg.what, Message.obtain(msg));
        }
    };

    /**
     * Polls up to 1000 times at 10 ms each, about ten seconds, running queued main-looper work on
     * every pass. It returns null on timeout and removes the reply, so the same code can be
     * awaited again later.
     */
    private Message await(int what) throws InterruptedException {
        for (int i = 0; i < 1000 && replies.get(what) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Message reply = replies.get(what);
        replies.remove(what);
        return reply;
    }

    @Test
    public void opensFocusesTakesPictureAndSwitchesCamera() throws Exception {
        CameraHolder holder = CameraHolder.getInstance();
        // The ui handler given here is where the holder posts its replies.
        holder.attach(RuntimeEnvironment.getApplication(), ui, null);
        // arg1 picks the camera: 0 here and 1 for the reopen below, which getCameraId and the
        // shadow confirm.
        holder.getHandler().obtainMessage(151, 0, 0, null).sendToTarget();
        holder.getHandler().sendEmptyMessage(104);
        await(104);
        assertTrue(holder.hasStatus(1 | 2 | 4));
        // The first preview frame arrives and marks the preview as live.
        assertTrue(await(136) != null);

        holder.getHandler().sendEmptyMessage(108);
        assertEquals(1, await(131).arg1);

        holder.getHandler().sendEmptyMessage(110);
        assertTrue(await(132) != null);
        byte[] jpeg = (byte[]) await(135).obj;
        // A JPEG stream always starts with the start-of-image marker bytes 0xFF 0xD8.
        assertTrue(jpeg.length > 2 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);

        // Camera 1 is chosen only after this reply, so the release and the reopen cannot overlap.
        holder.getHandler().sendEmptyMessage(153);
        await(153);
        holder.getHandler().obtainMessage(151, 1, 0, null).sendToTarget();
        holder.getHandler().sendEmptyMessage(104);
        await(104);
        assertEquals(1, holder.getCameraId());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }
}
