/*
 * Drives the license check that a starting Camera runs on its own thread and reports through a
 * dialog on the main looper. The static helpers are shared with other tests.
 * installRefusingLicensingApp makes bindService connect at once to the store's licensing service,
 * prepareCamera registers storage and turns the update check off, and awaitDialog polls the main
 * looper until the expected message shows over a given activity. The first two tests follow the
 * dialog's back key and buttons to a finished or retried check. The last two call LicenseChecker2
 * directly and expect the activity to finish.
 */
package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.ixvovo.ucamtablet.host.MediaStoreProvider;
import com.kddi.market.alml.lib.ALMLClient;
import com.meizu.mstore.license.ILicensingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LicenseCheckerTest {

    /**
     * The store app is installed and running, so its licensing service connects at once and the
     * check of a starting Camera ends (refused) before the test does.
     */
    static void installRefusingLicensingApp() {
        // With this set, Robolectric calls onServiceConnected inside bindService itself, so the
        // connection needs no looper run.
        shadowOf(RuntimeEnvironment.getApplication()).setBindServiceCallsOnServiceConnectedDirectly(true);
        // An intent for the licensing interface aimed at the store package now binds to this
        // component and an empty Binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ILicensingService.class.getName()).setPackage("com.meizu.mstore"),
                new ComponentName("com.meizu.mstore", "LicensingService"), new Binder());
    }

    /**
     * Runs the main looper until the check thread's dialog with the given message shows over the
     * given activity (a check of an earlier test's Camera may still post its own).
     */
    static AlertDialog awaitDialog(Activity owner, int message, int seconds) throws InterruptedException {
        String text = owner.getString(message);
        // The loop polls 20 times a second, so seconds = 5 allows 100 tries of 50 ms, and it stops
        // early once the latest dialog over owner shows the text.
        for (int i = 0; i < seconds * 20 && !text.equals(latestMessage(owner)); i++) {
            // Idling runs the dialog that the check thread posted, and the sleep gives that thread
            // time to get there.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // If the wait ran out, the texts differ and the assertion reports both.
        assertEquals(text, latestMessage(owner));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String latestMessage(Activity owner) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog over another activity, such as an earlier test's Camera, counts as no dialog;
        // ownership is checked through the base context of the dialog's context.
        return dialog == null || ((ContextWrapper) dialog.getContext()).getBaseContext() != owner ? null
                : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Storage for Camera; no update check. */
    static void prepareCamera() {
        MediaStoreProvider.install();
        // Registers 1<<20 blocks with half of them free and available under the external storage
        // directory, so Camera finds room to save.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // commit writes synchronously, so the value is in place before Camera reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("sf_pref_camera_update_key", "off").commit();
    }

    /** Camera as the launcher starts it, the store app installed (CameraTest.start). */
    static Camera startCamera() throws InterruptedException {
        prepareCamera();
        return CameraTest.start();
    }

    @Test
    public void cameraStartShowsTheStoreRefusalOverThePreviewAndBackFinishes() throws Exception {
        Camera camera = startCamera();

        // The refusal shows over the running Camera: mViewMode is expected to be 1, and the
        // activity only finishes once back is pressed.
        AlertDialog dialog = awaitDialog(camera, R.string.text_m9_check_license_fail_other, 5);
        assertTrue(dialog.isShowing());
        assertEquals(1, camera.mViewMode);
        assertFalse(camera.isFinishing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void withoutTheLicensingAppCloseChecksAgainAndExitFinishes() throws Exception {
        prepareCamera();
        // Without installRefusingLicensingApp, no service answers the bind.
        Camera camera = Robolectric.buildActivity(Camera.class).setup().get();

        // No licensing app: the check gives up after its 30 s wait.
        AlertDialog dialog = awaitDialog(camera, R.string.text_m9_check_license_bind_exception, 35);
        // The store app comes up; "close" checks again and gets its refusal.
        shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0)
                .onServiceConnected(null, new Binder());
        // The connection reached the first bound connection before this click, so the second check
        // gets an answer instead of waiting again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog = awaitDialog(camera, R.string.text_m9_check_license_fail_other, 5);
        assertFalse(camera.isFinishing());
        // The negative button's finish only shows after the main looper has run, hence the idle
        // before the last assertion.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isFinishing());
    }

    @Test
    public void storeBInvalidPublicKeyFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LicenseChecker2 checker = new LicenseChecker2();
        checker.onCreate(activity);
        // As the test name says, onPrepare after onCreate alone is expected to reach the invalid
        // public key case, which finishes the activity.
        checker.onPrepare();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeBRefusedAuthorisationFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LicenseChecker2 checker = new LicenseChecker2();
        checker.onCreate(activity);
        // The client is called directly with the package name, a LicenseAuthCallback that wraps
        // the checker, 3600 and "SEED"; the refusal must finish the activity before this call
        // returns, because the assertion follows at once.
        new ALMLClient().a(activity.getPackageName(), new LicenseAuthCallback(checker), 3600L, "SEED");
        assertTrue(activity.isFinishing());
    }
}
