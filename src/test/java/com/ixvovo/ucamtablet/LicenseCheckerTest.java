package com.ixvovo.ucamtablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.view.KeyEvent;

import com.kddi.market.alml.lib.ALMLClient;
import com.meizu.mstore.license.ILicensingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckerTest {

    /** The store app is installed and its licensing service answers: it refuses. */
    static void installRefusingLicensingApp() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ILicensingService.class.getName()).setPackage("com.meizu.mstore"),
                new ComponentName("com.meizu.mstore", "LicensingService"), new Binder());
    }

    /** Runs the main looper until the check thread has posted its dialog. */
    static AlertDialog awaitDialog(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void storeARefusalShowsDialogAndExitFinishes() throws Exception {
        installRefusingLicensingApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformHelper checker = PlatformHelper.createForDevice();
        checker.onCreate(activity);
        checker.onPrepare();

        AlertDialog dialog = awaitDialog(5);
        assertEquals(activity.getString(R.string.text_m9_check_license_fail_other),
                shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeAServerErrorCloseChecksAgainAndBackFinishes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LicenseChecker checker = (LicenseChecker) PlatformHelper.createForDevice();
        checker.onCreate(activity);
        checker.onPrepare();

        // No licensing app: the check gives up after its 30 s wait.
        AlertDialog dialog = awaitDialog(35);
        assertEquals(activity.getString(R.string.text_m9_check_license_bind_exception),
                shadowOf(dialog).getMessage().toString());
        // The store app comes up; "close" checks again and gets its refusal.
        shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0)
                .onServiceConnected(null, new Binder());
        ShadowAlertDialog.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog = awaitDialog(5);
        assertEquals(activity.getString(R.string.text_m9_check_license_fail_other),
                shadowOf(dialog).getMessage().toString());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeBInvalidPublicKeyFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LicenseChecker2 checker = new LicenseChecker2();
        checker.onCreate(activity);
        checker.onPrepare();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeBRefusedAuthorisationFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LicenseChecker2 checker = new LicenseChecker2();
        checker.onCreate(activity);
        new ALMLClient().a(activity.getPackageName(), new LicenseAuthCallback(checker), 3600L, "SEED");
        assertTrue(activity.isFinishing());
    }
}
