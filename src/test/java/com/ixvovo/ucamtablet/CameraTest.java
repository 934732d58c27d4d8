/*
 * Robolectric tests that launch Camera on a 1280x800 landscape screen and drive it as a user
 * would: the shutter, keys, menus, settings bar, review, gestures and the screens it starts. setUp
 * installs a media store provider, reports free external storage and points the update check at a
 * local server, which tearDown stops. launch gives the surface view a preview surface and waits
 * for view mode 1, the value the start test expects with the preview shown. Camera-thread work
 * reaches the UI through the main looper, so each step is followed by runUntil or runClockUntil
 * polling for the state it expects.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.view.View;

import com.ixvovo.ucamtablet.host.MediaStoreProvider;
import com.ixvovo.ucamtablet.host.PreviewSurface;
import com.ixvovo.ucamtablet.host.UpdateServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Camera, the launcher activity: its jobs from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CameraTest {
    /**
     * A new local server for each test, stopped in tearDown.
     */
    private UpdateServer updateServer;

    @Before
    public void setUp() throws Exception {
        MediaStoreProvider.install();
        // Registers 1,048,576 blocks with 524,288 free and available, so the storage check at
        // start finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        updateServer = new UpdateServer();
        // Puts the local server's address in the preference the update check reads, before any
        // Camera is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("update_server", updateServer.address()).commit();
    }

    @After
    public void tearDown() {
        updateServer.stop();
    }

    /** Starts Camera as the launcher does and lets its preview start. */
    static Camera start() throws InterruptedException {
        // Only the activity is returned; callers that need to pause or resume it use launch.
        return launch().get();
    }

    /**
     * Returns the controller as well, so tests can pause, stop, restart and resume Camera.
     */
    static ActivityController<Camera> launch() throws InterruptedException {
        // Camera starts with a refusing licensing app in place, and the tests below still expect a
        // working Camera after that.
        LicenseCheckerTest.installRefusingLicensingApp();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ixvovo.ucamtablet", Camera.class.getName());
        // Same action, category and component as a launcher tap; setup runs create, start and
        // resume.
        ActivityController<Camera> controller = Robolectric.buildActivity(Camera.class, launch).setup();
        Camera camera = controller.get();
        SurfaceView surface = camera.findViewById(R.id.surface_view);
        // Gives the surface view a 1280x800 surface, matching the screen qualifiers, so the
        // preview can start.
        PreviewSurface.create(surface, 1280, 800);
        // runUntil returns silently on timeout, so a preview that never starts fails the asserts
        // that come later.
        runUntil(() -> camera.mViewMode == 1, 5);
        return controller;
    }

    /** Lets the clock run, 100 ms a step, until done: the review time and face reports need it. */
    static void runClockUntil(java.util.function.BooleanSupplier done, int seconds) throws InterruptedException {
        // seconds*10 steps of 100 ms of looper time each. For example, 10 seconds is 100 steps: up
        // to 10 s of simulated time and about 2 s of real sleep, which lets the camera thread post
        // its replies.
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // A final idle runs whatever the last step posted, even when done was already true at the
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void runUntil(java.util.function.BooleanSupplier done, int seconds) throws InterruptedException {
        // Unlike runClockUntil, this loop never moves the clock forward; it only runs work that is
        // already due, 50 passes per second, so 5 seconds means 250 passes.
        for (int i = 0; i < seconds * 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsThePreviewWithItsControls() throws Exception {
        Camera camera = start();
        assertEquals(1, camera.mViewMode);
        for (int id : new int[] {R.id.shutter_button, R.id.mode_button, R.id.gallery_button, R.id.switch_camera,
                R.id.menu_arrow_bottom}) {
            // isShown needs the view and all of its parents to be visible.
            assertTrue(camera.findViewById(id).isShown());
        }
        assertTrue(camera.shutterButton.isEnabled());
    }

    @Test
    public void withoutStorageItToastsAndCloses() {
        // Set before create, because Camera checks storage while it is being created, then toasts
        // and finishes.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Camera camera = Robolectric.buildActivity(Camera.class).create().get();
        assertTrue(camera.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoIsSavedRegisteredAndThumbnailedThenOpensTheEditorWhenReviewIsOn() throws Exception {
        Camera camera = start();
        camera.shutterButton.performClick();
        runClockUntil(() -> camera.savedUri != null && camera.mViewMode == 1, 10);

        // lastSavedPath is a base name with no folder or extension, in the IMG_ form checked by
        // the regex below.
        File jpeg = new File(ImageManager.getCameraImagePath(), camera.lastSavedPath + ".jpg");
        assertTrue(jpeg.length() > 0);
        assertTrue(camera.lastSavedPath.matches("IMG_\\d{8}_\\d{6}"));
        // The saved uri must resolve to exactly one media store row.
        assertEquals(1, camera.getContentResolver().query(camera.savedUri, null, null, null, null).getCount());
        // The gallery button's manager now points at the newest picture.
        assertEquals(camera.savedUri, camera.galleryManager.getUri());
        assertEquals(1, camera.mViewMode);

        // With this setting on, the next shot starts the image editor on the saved uri, as the
        // asserts below show.
        camera.settings.edit().putString("sf_pref_camera_quickcapture_key", "on").commit();
        Uri first = camera.savedUri;
        camera.shutterButton.performClick();
        // Waits only for the second save; the view mode is not checked here.
        runUntil(() -> !first.equals(camera.savedUri), 10);
        Intent edit = shadowOf(camera).getNextStartedActivity();
        assertEquals("com.ixvovo.ucamtablet.tools.ImageEditControlActivity", edit.getComponent().getClassName());
        assertEquals(camera.savedUri, edit.getData());
    }

    @Test
    public void aQuickCapturesReviewShowsForTheReviewTimeThenThePreviewReturns() throws Exception {
        Camera camera = start();
        // A review time of 3, which the timing check below expects to last 3000 to 3500 ms.
        camera.settings.edit().putString("sf_pref_camera_reviewdisplay_time_key", "3").commit();
        camera.shutterButton.performClick();
        runUntil(() -> camera.savedUri != null, 10);
        // Timing starts once the save is seen; uptime advances only through the clock steps of
        // runClockUntil.
        long shown = android.os.SystemClock.uptimeMillis();
        assertEquals(2, camera.mViewMode);
        assertTrue(!camera.shutterButton.isShown());
        // The held time grows 100 ms per step here, so the check passes when the preview came back
        // between the 30th and the 35th step.
        runClockUntil(() -> camera.mViewMode == 1, 5);
        long held = android.os.SystemClock.uptimeMillis() - shown;
        assertTrue("review held " + held + " ms", held >= 3000 && held <= 3500);
        assertTrue(camera.shutterButton.isShown());
    }

    @Test
    public void resetInTheAdvancedSettingsRestoresTheDefaultsWithCameraBehind() throws Exception {
        ActivityController<Camera> controller = launch();
        Camera camera = controller.get();
        // A store change made while Camera runs, confirmed on the device parameters before the
        // reset.
        camera.settings.edit().putString("pref_camera_whitebalance_key", "daylight").commit();
        runUntil(() -> "daylight".equals(camera.cameraHolder.getParameters().getWhiteBalance()), 3);
        // MENU key up opens the info panel, which holds the advanced settings entry.
        camera.onKeyUp(android.view.KeyEvent.KEYCODE_MENU,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MENU));
        camera.findViewById(R.id.info_advanced_settings).performClick();
        // Robolectric records started activities without launching them, so the settings screen is
        // built from the captured intent.
        Intent intent = shadowOf(camera).getNextStartedActivityForResult().intent;
        // Camera is paused first, as it would be while the settings screen is in front.
        controller.pause();
        CameraSettingsActivity settings = Robolectric.buildActivity(CameraSettingsActivity.class, intent).setup().get();
        android.preference.PreferenceScreen screen = settings.getPreferenceScreen();
        MyResetSettingPreference reset = null;
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (screen.getPreference(i) instanceof MyResetSettingPreference) {
                reset = (MyResetSettingPreference) screen.getPreference(i);
            }
        }
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(reset, "onClick");
        reset.getDialog().findViewById(R.id.reset_yes).performClick();
        assertTrue(settings.isFinishing());

        // On resume, Camera has to apply the reset store; the wait also requires the preview mode
        // and a hidden progress bar.
        controller.resume();
        runUntil(() -> camera.mViewMode == 1 && !camera.isVisible(camera.progressBar)
                && "auto".equals(camera.cameraHolder.getParameters().getWhiteBalance()), 5);
        assertTrue(!camera.isFinishing());
        assertEquals("auto", camera.settings.getString("pref_camera_whitebalance_key", null));
        assertEquals("auto", camera.cameraHolder.getParameters().getWhiteBalance());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theModeGridHandsVideoToItsActivityKeepingTheCamera() throws Exception {
        Camera camera = start();
        camera.onClickModeButton(null);
        android.widget.GridView grid = camera.findViewById(R.id.mode_grid);
        // The item at position Camera.recordMode starts VideoCamera.
        grid.performItemClick(grid, Camera.recordMode, 0);
        Intent video = shadowOf(camera).getNextStartedActivity();
        assertEquals("com.ixvovo.ucamtablet.VideoCamera", video.getComponent().getClassName());
        // Both sides record that the video screen was started from Camera: the extra on the intent
        // and outCallPending on Camera.
        assertTrue(video.getBooleanExtra("outCall", false));
        assertTrue(camera.outCallPending);

        // VideoCamera records; its thumbnail shows the video and reviews it
        VideoCamera recorder = Robolectric.buildActivity(VideoCamera.class, video).setup().get();
        // Gives the recorder a preview surface, just as launch does for Camera.
        com.ixvovo.ucamtablet.PreviewSurface.attach(recorder);
        // The first press waits for the preview mode and for holder status 4.
        runUntil(() -> recorder.mViewMode == VideoCamera.MODE_PREVIEW && recorder.cameraHolder.hasStatus(4), 5);
        // The first press starts recording; the second stops it and leaves a video uri.
        recorder.mShutterButton.performClick();
        runUntil(() -> recorder.mViewMode == VideoCamera.MODE_RECORDING, 5);
        recorder.mShutterButton.performClick();
        runUntil(() -> recorder.mViewMode == VideoCamera.MODE_PREVIEW && recorder.mCurrentVideoUri != null, 5);
        android.widget.ImageView thumbnail = recorder.findViewById(R.id.btn_thumbnail);
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // the camera's sky, from the recorded frame
        int sky = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 4);
        // Unpacks red, green and blue from the ARGB int and allows each one to differ by less than
        // 24 from 0x6f, 0xa8 and 0xdc.
        assertTrue(Math.abs((sky >> 16 & 0xff) - 0x6f) < 24 && Math.abs((sky >> 8 & 0xff) - 0xa8) < 24 && Math.abs((sky & 0xff) - 0xdc) < 24);
        thumbnail.performClick();
        Intent review = shadowOf(recorder).getNextStartedActivity();
        // The thumbnail starts a view with video type on the recorded uri.
        assertEquals("video/*", review.getType());
        assertEquals(recorder.mCurrentVideoUri, review.getData());
    }

    @Test
    public void theVolumeKeysDoWhatTheirSettingSays() throws Exception {
        Camera camera = start();
        // a tablet has volume keys and no camera key: they take pictures unless set otherwise
        camera.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_DOWN));
        // A full press, down and then up, takes the picture.
        camera.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_VOLUME_DOWN));
        runClockUntil(() -> camera.savedUri != null && camera.mViewMode == 1, 10);
        assertNotNull(camera.savedUri);

        // With the setting at focus, volume up moves the zoom to 1, as checked below.
        camera.settings.edit().putString("sf_pref_camera_volumekey_custom_key", "focus").commit();
        camera.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP));
        runUntil(() -> camera.cameraHolder.getParameters().getZoom() == 1, 3);
        assertEquals(1, camera.cameraHolder.getParameters().getZoom());

        Uri first = camera.savedUri;
        camera.settings.edit().putString("sf_pref_camera_volumekey_custom_key", "none").commit();
        camera.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_DOWN));
        // The condition is never true, so this just runs the looper for one second, giving a shot
        // time to save if one had been taken.
        runUntil(() -> false, 1);
        // With none, the key took no picture and left the zoom alone.
        assertEquals(first, camera.savedUri);
        assertEquals(1, camera.cameraHolder.getParameters().getZoom());
    }

    @Test
    public void theThumbnailOpensTheGalleryWhenThereIsNoPicture() throws Exception {
        Camera camera = start();
        camera.findViewById(R.id.gallery_button).performClick();
        Intent gallery = shadowOf(camera).getNextStartedActivity();
        // With no picture taken yet, the button opens the gallery list instead of the viewer.
        assertEquals("com.ixvovo.ucamtablet.common.ImageGallery", gallery.getComponent().getClassName());
    }

    @Test
    public void zoomButtonsAndTheCameraSwitchReachTheDevice() throws Exception {
        Camera camera = start();
        camera.findViewById(R.id.camera_zoom_in).performClick();
        runUntil(() -> camera.cameraHolder.getParameters().getZoom() == 1, 3);
        assertEquals(1, camera.cameraHolder.getParameters().getZoom());
        camera.onClickSwitchCamera(null);
        // Waits on the holder's id, then checks that Camera's own cameraId followed it.
        runUntil(() -> camera.cameraHolder.getCameraId() == 1, 5);
        assertEquals(1, camera.cameraId);
    }

    @Test
    public void unmountingTheStorageToastsAndCloses() throws Exception {
        Camera camera = start();
        // Delivered on the main looper by the idle that follows; Camera toasts the storage removed
        // text and finishes.
        camera.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, android.net.Uri.parse("file:///sdcard")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(camera.getString(R.string.storage_removed), ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void hintsShowUntilTappedAndComeBackWhenEnabledFromSettings() throws Exception {
        Camera camera = start();
        // The hint layer's view id is its layout id, which is how it is found here.
        View layer = camera.findViewById(R.layout.hint_ucam_main);
        assertTrue(layer.isShown());
        // A touch up on the layer removes it, and show then returns null until hints are enabled
        // again.
        layer.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(null, camera.findViewById(R.layout.hint_ucam_main));
        assertEquals(null, com.ixvovo.ucamtablet.hint.HintLayer.show(camera, R.layout.hint_ucam_main));
        com.ixvovo.ucamtablet.hint.HintLayer.enableHints(camera);
        assertNotNull(com.ixvovo.ucamtablet.hint.HintLayer.show(camera, R.layout.hint_ucam_main));
    }

    private static void click(android.widget.GridView grid, int position) {
        // performItemClick needs a view, so one is made from the adapter for that position; the id
        // passed is also the position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * Gives the index of the settings bar item with this key; a missing key fails the test with
     * the key as its message.
     */
    private static int menuPosition(Camera camera, String key) {
        for (int i = 0; i < camera.menuItems.size(); i++) {
            if (key.equals(camera.menuItems.get(i).key)) {
                return i;
            }
        }
        throw new AssertionError(key);
    }

    /** A finger put down at fromY and drawn to toY, through the screen's own touch dispatch. */
    static void swipe(android.app.Activity screen, float x, float fromY, float toY) {
        // Down, a move to the midpoint and a move to the end, then up, at 0 to 60 ms; for 5 to 60
        // the finger passes 32.5 and ends 55 px lower.
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 40, android.view.MotionEvent.ACTION_MOVE, x, toY, 0));
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 60, android.view.MotionEvent.ACTION_UP, x, toY, 0));
        // Runs the work the gesture posted before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSettingsBarChangesOnOffListAndSliderItemsAndTheCameraFollows() throws Exception {
        Camera camera = start();
        swipe(camera, 600, 5, 5); // a tap puts the hints away
        // A 55 px drag down from the top edge shows the bottom bar.
        swipe(camera, 600, 5, 60);
        assertTrue(camera.bottomBar.isShown());
        android.widget.GridView menu = camera.findViewById(R.id.settings_grid);
        android.widget.GridView sub = camera.findViewById(R.id.sub_settings_grid);

        // The shutter sound item is a switch: one click turns it off.
        click(menu, menuPosition(camera, "sf_pref_camera_shuttersoundenable_key"));
        assertTrue(!camera.shutterSoundEnabled);

        click(menu, menuPosition(camera, "pref_camera_whitebalance_key"));
        // Sub-grid position 1 is incandescent on this device, as the white balance check confirms.
        click(sub, 1);
        runUntil(() -> "incandescent".equals(camera.cameraHolder.getParameters().getWhiteBalance()), 3);
        assertEquals("incandescent", camera.cameraHolder.getParameters().getWhiteBalance());

        click(menu, menuPosition(camera, "pref_camera_exposure_key"));
        View plus = camera.findViewById(R.id.pref_bar_zoom_in);
        // Lays the window out so the slider's plus button has a real position to check.
        layOut(camera);
        int[] at = new int[2];
        plus.getLocationInWindow(at);
        // The plus button's bottom, in window coordinates, must be at or above the top of the main
        // controls.
        assertTrue(plus.isShown() && at[1] + plus.getHeight() <= camera.findViewById(R.id.main_controls).getTop());
        // Exposure compensation starts at 0, so any change shows the click reached the device.
        plus.performClick();
        runUntil(() -> camera.cameraHolder.getParameters().getExposureCompensation() != 0, 3);
        assertTrue(camera.cameraHolder.getParameters().getExposureCompensation() != 0);
    }

    @Test
    public void theInfoPanelOpensSettingsMagnifierDownloadsAndTheProductPage() throws Exception {
        Camera camera = start();
        camera.onKeyUp(android.view.KeyEvent.KEYCODE_MENU,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MENU));
        assertTrue(camera.findViewById(R.id.info_panel).isShown());

        camera.findViewById(R.id.info_advanced_settings).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(CameraSettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Camera starts the settings screen for a result with this request code.
        assertEquals(703709, settings.requestCode);

        camera.findViewById(R.id.info_magnifier).performClick();
        assertEquals(ScreenMagnifier.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());

        android.net.ConnectivityManager network = (android.net.ConnectivityManager) camera.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Wifi is reported as connected before the product and download entries are tried.
        shadowOf(network).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        camera.findViewById(R.id.info_product).performClick();
        Intent page = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://www.vendor.example/uni/au/titles/", page.getDataString());

        camera.findViewById(R.id.info_download_center).performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Download center opens a dialog with a two-item list.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
    }

    /** The review of a photo taken with the editor after each shot (quick capture off). */
    private static Camera shootForReview(Camera camera) throws InterruptedException {
        // With this setting on, the shot starts the editor and the review stays up.
        camera.settings.edit().putString("sf_pref_camera_quickcapture_key", "on").commit();
        camera.shutterButton.performClick();
        // Both are awaited: the saved uri and view mode 2, the mode the review tests act in.
        runUntil(() -> camera.savedUri != null && camera.mViewMode == 2, 10);
        // Taking the editor intent here leaves later getNextStartedActivity calls with only what
        // the test itself triggers.
        assertEquals("com.ixvovo.ucamtablet.tools.ImageEditControlActivity",
                shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        return camera;
    }

    @Test
    public void reviewDeletesThePhotoAndItsRowAfterConfirmation() throws Exception {
        Camera camera = shootForReview(start());
        Uri photo = camera.savedUri;
        File jpeg = new File(ImageManager.getCameraImagePath(), camera.lastSavedPath + ".jpg");
        assertTrue(jpeg.exists());

        View delete = camera.findViewById(R.id.review_delete);
        assertTrue(delete.isShown());
        delete.performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog must show the review delete string before anything is removed.
        assertEquals(camera.getString(R.string.pref_camera_review_del), String.valueOf(shadowOf(dialog).getMessage()));
        // The positive button removes the file and its media store row.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!jpeg.exists());
        // The old uri now matches no row.
        assertEquals(0, camera.getContentResolver().query(photo, null, null, null, null).getCount());
        runUntil(() -> camera.mViewMode == 1, 5);
        assertEquals(1, camera.mViewMode);
    }

    @Test
    public void afterAPauseTheReviewActsAndAfterASwitchTheSettingsBarFollowsTheFrontCamera() throws Exception {
        ActivityController<Camera> controller = launch();
        Camera camera = controller.get();
        // Out to another screen (the share chooser, the editor) and back.
        controller.pause().stop().restart().start().resume();
        // After the restart, the preview must be back and the progress bar hidden before the shot.
        runUntil(() -> camera.mViewMode == 1 && !camera.isVisible(camera.progressBar), 5);
        shootForReview(camera);
        camera.findViewById(R.id.review_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(camera).getNextStartedActivity().getAction());
        // Back leaves the review for the preview.
        camera.onBackPressed();
        runUntil(() -> camera.mViewMode == 1, 5);

        // The back camera's settings bar lists flash mode.
        assertTrue(camera.menuItems.stream().anyMatch(item -> "pref_camera_flashmode_key".equals(item.key)));
        camera.findViewById(R.id.switch_camera).performClick();
        // The wait includes a non-null preferenceGroup, so the bar has been rebuilt for camera 1
        // before the check.
        runUntil(() -> camera.cameraId == 1 && camera.mViewMode == 1 && !camera.isVisible(camera.progressBar)
                && camera.settings.preferenceGroup != null, 5);
        assertEquals(1, camera.cameraId);
        assertTrue(camera.menuItems.stream().noneMatch(item -> "pref_camera_flashmode_key".equals(item.key)));
    }

    @Test
    public void reviewSharesThePhotoThroughTheChooser() throws Exception {
        Camera camera = shootForReview(start());
        camera.findViewById(R.id.review_share).performClick();
        Intent chooser = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent as EXTRA_INTENT, and the photo travels as
        // EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(camera.savedUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theThumbnailOpensTheViewerOnTheLastPicture() throws Exception {
        Camera camera = start();
        camera.shutterButton.performClick();
        runClockUntil(() -> camera.savedUri != null && camera.mViewMode == 1, 10);
        camera.findViewById(R.id.gallery_button).performClick();
        Intent viewer = shadowOf(camera).getNextStartedActivity();
        // Once a picture exists, the gallery button opens the viewer on it instead of the gallery.
        assertEquals("com.ixvovo.ucamtablet.common.ViewImage", viewer.getComponent().getClassName());
        assertEquals(camera.savedUri, viewer.getData());
    }

    /**
     * Two fingers on the 400 px row at spread px either side of x=640; 50 puts them at 590 and
     * 690, 100 px apart.
     */
    private static android.view.MotionEvent pinch(int action, float spread) {
        android.view.MotionEvent.PointerProperties[] p = {new android.view.MotionEvent.PointerProperties(),
                new android.view.MotionEvent.PointerProperties()};
        android.view.MotionEvent.PointerCoords[] c = {new android.view.MotionEvent.PointerCoords(),
                new android.view.MotionEvent.PointerCoords()};
        // The two pointer ids must differ; the first keeps id 0.
        p[1].id = 1;
        c[0].x = 640 - spread;
        c[1].x = 640 + spread;
        c[0].y = c[1].y = 400;
        return android.view.MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Measures and lays out the whole window again, as the next frame would. */
    static void layOut(android.app.Activity screen) {
        View decor = screen.getWindow().getDecorView();
        // Exact 1280x800 specs match the screen qualifiers, so later positions are in that
        // window's coordinates.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1280, 800);
    }

    @Test
    public void pinchingOutZoomsInAndTheZoomBarLaysOutWithItsLabel() throws Exception {
        Camera camera = start();
        // The second finger goes down at pointer index 1 with the fingers 100 px apart.
        camera.dispatchTouchEvent(pinch(android.view.MotionEvent.ACTION_POINTER_DOWN
                | 1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT, 50));
        // Spreading to 600 px apart moves the zoom one step.
        camera.dispatchTouchEvent(pinch(android.view.MotionEvent.ACTION_MOVE, 300));
        runUntil(() -> camera.cameraHolder.getParameters().getZoom() == 1, 3);
        assertEquals(1, camera.cameraHolder.getParameters().getZoom());
        layOut(camera);
        // the bar is laid out now: the next step moves its label over the slider
        camera.dispatchTouchEvent(pinch(android.view.MotionEvent.ACTION_MOVE, 550));
        // Spreading to 1100 px apart gives the second step.
        runUntil(() -> camera.cameraHolder.getParameters().getZoom() == 2, 3);
        layOut(camera);
        android.widget.TextView label = camera.findViewById(R.id.zoom_label);
        // The label must be shown, sit to the right of its parent's left edge and end in X.
        assertTrue(label.isShown() && label.getLeft() > 0 && label.getText().toString().endsWith("X"));
    }

    @Test
    public void aTapFocusesAtThatPoint() throws Exception {
        Camera camera = start();
        // Calls the gesture listener directly at (400, 300), bypassing touch dispatch.
        new CameraGestureListener(camera).onSingleTapConfirmed(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 400, 300, 0));
        runUntil(() -> camera.focusState == 5, 3);
        assertEquals(5, camera.focusState);
        // The focus point reaches the device as two numbers joined by x.
        assertTrue(camera.cameraHolder.getParameters().get("touch-index-af").matches("\\d+x\\d+"));
    }
}
