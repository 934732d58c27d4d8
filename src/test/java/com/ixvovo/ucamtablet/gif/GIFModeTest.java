/*
 * Runs the GIF capture activity under Robolectric the way the camera starts it, then checks what
 * the shutter, the switchers, frame deletion and the shortcut request produce. setUp gives the
 * activity a free-space reading and a stand-alone preview surface, then waits until the shared
 * CameraHolder reports the camera open and previewing. Frames are taken on the camera thread while
 * frame counting runs on the main looper, so each step goes through await, which moves both
 * forward. Results are read from the Intent started for GIFEditActivity and from the bitmaps the
 * activity leaves in UCamApplication.
 */
package com.ixvovo.ucamtablet.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.ixvovo.ucamtablet.CameraHolder;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.Switcher;
import com.ixvovo.ucamtablet.UCamApplication;
import com.ixvovo.ucamtablet.host.MediaStoreProvider;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

/** GIF capture, GIFMode started as Camera starts it. */
@RunWith(RobolectricTestRunner.class)
public class GIFModeTest {
    /**
     * CameraHolder.getInstance() returns one holder for the whole process, so camera state left by
     * an earlier test is still there; setUp releases it before building the activity.
     */
    private final CameraHolder holder = CameraHolder.getInstance();
    private GIFMode mode;

    /**
     * Runs the main looper, its clock included (frames are counted on a delayed message), until the
     * condition holds; the camera thread runs on its own.
     */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 1000 rounds, so roughly 10 s of both real and looper time. The sleep lets
        // the camera thread work, and idleFor advances the paused main-looper clock so delayed
        // messages fire. The loop never fails by itself: the caller must assert on the returned
        // value.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return condition.getAsBoolean();
    }

    @Before
    public void setUp() throws Exception {
        MediaStoreProvider.install();
        // Registers 100000 total, 50000 free and 50000 available blocks for external storage, so
        // any free-space check the activity makes sees room to save.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // Releasing first makes the activity open the camera itself instead of finding it already
        // held.
        holder.release();
        // The "outCall" extra is the same one the settings test passes when it builds GIFMode.
        mode = Robolectric.buildActivity(GIFMode.class, new Intent().putExtra("outCall", true)).setup().get();
        final Surface surface = new Surface(new SurfaceTexture(0));
        // The proxy answers only getSurface, with a Surface over a SurfaceTexture; every other
        // SurfaceHolder method returns null.
        SurfaceHolder preview = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurface") ? surface : null);
        // given again once the camera is open, as the system does after the frame is fitted
        mode.surfaceChanged(preview, 0, 640, 480);
        // Cached parameters appear only after the camera has opened, so the second surfaceChanged
        // reaches an open camera.
        await(() -> holder.getCachedParameters() != null);
        mode.surfaceChanged(preview, 0, 640, 480);
        // The status bits are checked exactly as CameraHolder defines them; the test goes on only
        // when both are set.
        assertTrue(await(() -> holder.hasStatus(4 | 64)));
    }

    @Test
    public void continuousShotTakesTheSetNumberOfSquareFramesAndOpensTheEditor() throws Exception {
        // No switch has been moved, so the shutter runs a continuous shot; the settings test shows
        // the default count is "10".
        mode.findViewById(R.id.shutter_button).performClick();
        assertTrue(await(() -> shadowOf(mode).peekNextStartedActivity() != null));
        Intent editor = shadowOf(mode).getNextStartedActivity();
        assertEquals(GIFEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(false, editor.getBooleanExtra("fromOutSide", true));
        UCamApplication app = (UCamApplication) mode.getApplication();
        // Ten frames are kept, so index 9 is the last one taken, and it is expected to be cut to a
        // 240 by 240 square.
        assertEquals(10, app.getBitmapCount());
        Bitmap frame = app.getBitmaps()[9];
        assertEquals(240, frame.getWidth());
        assertEquals(240, frame.getHeight());
    }

    @Test
    public void aTouchDuringAContinuousRunStopsItAndOpensTheEditorWithTheFramesSoFar() throws Exception {
        // touch sends real down and up events through the activity rather than performClick, so
        // the shutter's touch handling runs.
        touch(mode.findViewById(R.id.shutter_button));
        assertTrue(await(() -> mode.pictureCount >= 2));
        // The second touch comes while the run is still going, so the editor must already have
        // been started when this returns, without an await.
        touch(mode.findViewById(R.id.shutter_button));
        Intent editor = shadowOf(mode).getNextStartedActivity();
        assertEquals(GIFEditActivity.class.getName(), editor.getComponent().getClassName());
        int count = ((UCamApplication) mode.getApplication()).getBitmapCount();
        // At least the 2 frames awaited, and fewer than the full 10, since the run was cut short.
        assertTrue(count >= 2 && count < 10);
    }

    @Test
    public void singleShotTakesOneFramePerTouchAndDeleteDropsTheLast() throws Exception {
        // Sliding the shutter switch up unchecks it, and single-shot mode is what the loop below
        // relies on.
        slideUp(R.id.shutter_switch_knob);
        assertTrue(!((Switcher) mode.findViewById(R.id.shutter_switch_knob)).checked);
        for (int frames = 1; frames <= 3; frames++) {
            touch(mode.findViewById(R.id.shutter_button));
            final int taken = frames;
            // Waiting on shutterPending as well as the count keeps the next touch from arriving
            // before the shutter is ready, where it could be lost.
            assertTrue(await(() -> mode.pictureCount == taken && mode.shutterPending)); // counted: ready again
        }
        // The delete asks first; pressing the positive button and idling the looper runs the
        // removal, taking 3 frames down to 2.
        mode.onClickToDelPic(null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, mode.pictureCount);
        touch(mode.findViewById(R.id.settings_button)); // now the edit button
        assertEquals(GIFEditActivity.class.getName(), shadowOf(mode).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ((UCamApplication) mode.getApplication()).getBitmapCount());
    }

    /** A finger's touch down and up on the view. */
    private void touch(android.view.View view) {
        // The events go to the activity, so they use window coordinates; the location in the
        // window plus half the size gives the view's centre.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Down at time 0 and up at 50 ms, at the same point, so it reads as a tap rather than a
        // drag.
        mode.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        mode.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the tap posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the knob of a switcher from the bottom of its track to the top, as a finger does. */
    private void slideUp(int knobId) {
        android.view.View knob = mode.findViewById(knobId);
        int[] at = new int[2];
        knob.getLocationInWindow(at);
        float x = at[0] + knob.getWidth() / 2f;
        // Down 5 px above the knob's bottom edge, a move to its middle, then up 5 px below its top
        // edge, each 50 ms apart, all in the knob's own column.
        mode.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, at[1] + knob.getHeight() - 5, 0));
        mode.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_MOVE, x, at[1] + knob.getHeight() / 2f, 0));
        mode.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, x, at[1] + 5, 0));
    }

    @Test
    public void cameraSwitchOpensTheOtherCamera() throws Exception {
        slideUp(R.id.camera_switch_knob);
        // The activity's cameraId and the holder's camera id both have to reach 1, so the test
        // waits for the reopen to finish and not only for the switch to flip.
        assertTrue(await(() -> mode.cameraId == 1 && holder.getCameraId() == 1));
        // the state label under the switcher names the camera now open
        assertTrue(mode.modeIconA.isShown() && !mode.modeIconD.isShown());
        // getCreatedFromResId confirms that the label's drawable was loaded from the front-camera
        // icon resource.
        assertEquals(R.drawable.gif_mode_icon_front, shadowOf(mode.modeIconA.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void launcherShortcutRequestInstallsAGifShortcut() {
        // finished in onCreate, so (as on a device) it is not started or resumed
        GIFMode request = Robolectric.buildActivity(GIFMode.class, new Intent(Intent.ACTION_CREATE_SHORTCUT)).create().get();
        assertTrue(request.isFinishing());
        // The first broadcast the application sent is the install request, and its
        // EXTRA_SHORTCUT_INTENT must launch GIFMode.
        Intent shortcut = shadowOf(request.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(GIFMode.class.getName(), launch.getComponent().getClassName());
    }
}
