/*
 * Drives VideoCamera as an "outCall" start. setUp installs the media store, registers storage,
 * saves CameraActivity.defaultCameraId and sets it to Camera.recordMode, then releases the shared
 * camera; tearDown restores the saved id. start builds the screen, attaches a preview and waits
 * for holder status bits 4 and 64 before a test touches it. The tests record with limits from the
 * intent and find the video in the media store; change a setting, zoom, switch cameras and tap to
 * focus; leave for settings or another mode; and handle a limit notice, a media eject and full
 * storage.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.ixvovo.ucamtablet.host.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** Video recording, VideoCamera started as Camera starts it. */
@RunWith(RobolectricTestRunner.class)
public class VideoCameraTest {
    private final CameraHolder holder = CameraHolder.getInstance();
    /**
     * Holds the defaultCameraId found in setUp, so tearDown can put it back.
     */
    private int mode;

    @Before
    public void setUp() {
        MediaStoreProvider.install();
        // 100000 blocks with half of them free and available leave room to record; the last test
        // later drops free space to 0.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        mode = CameraActivity.defaultCameraId;
        // defaultCameraId is static, so without the restore in tearDown the tests that follow
        // would also start in record mode.
        CameraActivity.defaultCameraId = Camera.recordMode;
        holder.release();
    }

    @After
    public void tearDown() {
        // The hint popup is static: close it while its window still lives.
        VideoCamera.isPopupShowing();
        CameraActivity.defaultCameraId = mode;
    }

    private VideoCamera start(Intent extras) throws InterruptedException {
        // The test's extras are copied into a new intent, which adds outCall and names
        // VideoCamera's component explicitly.
        Intent intent = new Intent(extras).putExtra("outCall", true)
                .setClassName("com.ixvovo.ucamtablet", "com.ixvovo.ucamtablet.VideoCamera");
        final VideoCamera video = Robolectric.buildActivity(VideoCamera.class, intent).setup().get();
        PreviewSurface.attach(video);
        // Both bits, 4 and 64, must be set before the wait ends.
        assertTrue(PreviewSurface.await(() -> holder.hasStatus(4 | 64)));
        return video;
    }

    @Test
    public void recordsWithTheIntentLimitsAndRegistersTheVideo() throws Exception {
        // Quality 0 and a 30 s duration limit; the limit reaches the recorder in milliseconds, 30
        // * 1000 = 30000.
        final VideoCamera video = start(new Intent().putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30));
        video.onShutterClick(video.mShutterButton);
        assertTrue(PreviewSurface.await(() -> video.mViewMode == VideoCamera.MODE_RECORDING));
        ShadowMediaRecorder recorder = shadowOf(holder.mediaRecorder);
        assertEquals(30000, recorder.getMaxDuration());
        // The recorder's width and height, joined as "WxH", must equal the stored frame size
        // value.
        assertEquals(video.settings.getString("pref_video_framesize_key", null),
                recorder.getVideoWidth() + "x" + recorder.getVideoHeight());
        assertTrue(recorder.getMaxFileSize() > 0);
        assertEquals(View.VISIBLE, video.mRecordingTimeView.getVisibility());

        // The output path is kept before stopping, so the media store row can be matched to the
        // file the recorder wrote.
        String path = recorder.getOutputPath();
        video.onShutterClick(video.mShutterButton);
        assertTrue(PreviewSurface.await(() -> video.mViewMode == VideoCamera.MODE_PREVIEW));
        // Only the DATA column is read, and the first row is expected to be this recording.
        Cursor c = video.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Video.Media.DATA}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(path, c.getString(0));
        c.close();
    }

    @Test
    public void settingsMenusZoomCameraSwitchAndTapToFocus() throws Exception {
        final VideoCamera video = start(new Intent());
        // A single confirmed tap at (10, 10) starts a focus at that point.
        new VideoGestureListener(video).onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // Focused; the screen holds the result until its focus reset.
        assertTrue(PreviewSurface.await(() -> video.focusState == 5 && holder.hasNoStatus(8)));

        // The first-level menu items are set on the camera thread, so the test waits for them
        // before swiping.
        assertTrue(PreviewSurface.await(() -> video.mFirstItems != null));
        // The swipe opens the settings panel, which must then be shown.
        CameraTest.swipe(video, 100, 5, 60);
        assertTrue(video.mSettingsPanel.isShown());
        String key = "pref_camera_whitebalance_key";
        int item = 0;
        while (!key.equals(((MenuItemsDesc) video.mFirstItems.get(item)).key)) item++;
        video.mFirstGrid.performItemClick(null, item, 0);
        // The second grid is indexed like the preference's values, so the index of "daylight" is
        // the position to click.
        int daylight = video.settings.preferenceGroup.findPreference(key).findIndexOfValue("daylight");
        video.mSecondGrid.performItemClick(null, daylight, 0);
        assertEquals("daylight", video.settings.getString(key, null));

        video.findViewById(R.id.zoom_in_button).performClick();
        // One zoom-in from the starting zoom gives zoom 1.
        assertTrue(PreviewSurface.await(() -> holder.getParameters() != null && holder.getParameters().getZoom() == 1));

        video.onClickSwitchCamera(null);
        // The switch moves the holder to camera id 1, and the wait also needs status bit 4 to be
        // set again.
        assertTrue(PreviewSurface.await(() -> holder.getCameraId() == 1 && holder.hasStatus(4)));
    }

    @Test
    public void opensAdvancedSettingsAndLeavesForAnotherMode() throws Exception {
        final VideoCamera video = start(new Intent());
        video.onClickAdvancedSettingMenu(null);
        Intent settings = shadowOf(video).getNextStartedActivity();
        assertEquals(CameraSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("video", settings.getStringExtra("from"));

        // Picking Camera.gifMode starts the GIFMode activity and finishes this screen.
        new ModeSelectListener(video).onItemClick(null, null, Camera.gifMode, 0);
        assertEquals("com.ixvovo.ucamtablet.gif.GIFMode", shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        assertTrue(video.isFinishing());
    }

    @Test
    public void limitNoticeStorageRemovalAndLowSpace() throws Exception {
        final VideoCamera video = start(new Intent());
        video.onShutterClick(video.mShutterButton);
        assertTrue(PreviewSurface.await(() -> video.mViewMode == VideoCamera.MODE_RECORDING));
        // The max-duration info goes straight to a RecorderInfoListener for the holder; the notice
        // appears as a popup window, and its tip text is read by reflection.
        new RecorderInfoListener(holder).onInfo(holder.mediaRecorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertTrue(PreviewSurface.await(() -> shadowOf(video.getApplication()).getLatestPopupWindow() != null));
        View tip = shadowOf(video.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_tip);
        assertEquals(video.getString(R.string.video_reach_size_limit), ReflectionHelpers.getField(tip, "text"));

        // Ejecting the external storage must stop the recording and return the screen to preview.
        video.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        assertTrue(PreviewSurface.await(() -> video.mViewMode == VideoCamera.MODE_PREVIEW && !holder.isRecording()));

        // With no free or available blocks, a shutter click must not start a recording.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 0, 0);
        // The shutter is enabled first, so the last check shows that the low-space path leaves it
        // enabled.
        video.mShutterButton.setEnabled(true);
        video.onShutterClick(video.mShutterButton);
        assertTrue(!holder.isRecording() && video.mShutterButton.isEnabled());
    }
}
