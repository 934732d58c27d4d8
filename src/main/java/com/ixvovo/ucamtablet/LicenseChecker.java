/*
 * Checks the app's license through a bound remote licensing service and reports the outcome in a
 * non-cancellable dialog. onPrepare binds the service when licensingService is null and starts a
 * worker thread running doCheck. doCheck polls for licensingService, queries it with the package
 * name, verifies the result and picks a message. Dialogs go through showDialogOnUiThread so they
 * are built on the activity's UI thread, and onDestroy unbinds only when licensingService is set.
 */
package com.ixvovo.ucamtablet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.mstore.license.ILicensingService;
import com.meizu.mstore.license.LicenseCheckHelper;
import com.meizu.mstore.license.LicenseResult;

import java.util.Calendar;

public class LicenseChecker extends PlatformHelper {

    ILicensingService licensingService = null;
    private ServiceConnection serviceConnection = new LicenseServiceConnection(this);

    /**
     * Needed because doCheck runs on a worker thread, while dialogs must be created on the UI
     * thread.
     */
    private void showDialogOnUiThread(boolean willClose, boolean disUse, String message) {
        mActivity.runOnUiThread(new ShowMessageRunnable(this, willClose, disUse, message));
    }

    /**
     * willClose picks the close or confirm label for the positive button and is passed to its
     * listener; disUse picks the continue or cancel label for the negative button. The key
     * listener is attached after show().
     */
    final void showDialog(boolean willClose, final boolean disUse, String message) {
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.text_m9_check_license_title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(willClose ? R.string.dialog_close
                        : R.string.dialog_confirm,
                        new DialogActionListener(this, willClose))
                .setNegativeButton(disUse ? R.string.text_m9_check_license_continue
                        : R.string.dialog_cancel,
                        new FinishOnClickListener2(this, disUse)).create();

        dialog.show();
        dialog.setOnKeyListener(new BackKeyListener(this));
    }

    final void doCheck() {
        try {
            // Waits up to about 30 seconds, checking once a second, for licensingService to become
            // non-null; an interrupt is printed and the loop carries on.
            for (int i = 0; licensingService == null && i < 30; i++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            Log.d("M9LicenseCheck", "M9LicenseCheck.doCheck(): mPackageName = " + mPackageName
                    + ", mLicensingService = " + licensingService);
            // If it is still null, a closing dialog reports that binding failed.
            if (licensingService == null) {
                showDialogOnUiThread(true, false, mActivity.getString(R.string.text_m9_check_license_bind_exception));
                return;
            }
            LicenseResult lcs = licensingService.dz(mPackageName);
            Log.d("M9LicenseCheck", "M9LicenseCheck.doCheck(): responseCode = " + lcs.getResponseCode());
            // Response code 1 leads to signature verification; any other code gives a non-closing
            // failure dialog.
            if (lcs.getResponseCode() == 1) {
                boolean bSuccess = LicenseCheckHelper.a("YOUR_BASE64_LICENSE_PUBLIC_KEY", lcs);
                Log.d("M9LicenseCheck", "M9LicenseCheck.doCheck(): bSuccess = " + bSuccess + ", purchaseType = "
                        + lcs.pR());
                if (bSuccess && lcs.pR() == 1) {
                    Log.d("M9LicenseCheck", "M9 license check successfully.");
                } else if (bSuccess == true
                        && lcs.pR() == 0) {
                    Calendar StartCalendar = lcs.pU();
                    Log.d("M9LicenseCheck", "License start date is " + StartCalendar.get(Calendar.YEAR) + "-"
                            + (StartCalendar.get(Calendar.MONTH) + 1) + "-"
                            + StartCalendar.get(Calendar.DAY_OF_MONTH));
                    // Remaining days are 1 minus the whole days elapsed since the start: a start
                    // 10 hours ago gives 1 and the trial dialog, while one 30 hours ago gives 0
                    // and the expired dialog.
                    int days = 1
                            - (int)((Calendar.getInstance().getTimeInMillis() - StartCalendar
                                    .getTimeInMillis()) / (24 * 60 * 60 * 1000));
                    Log.e("M9LicenseCheck", "Trial version remaining is : " + days + " day");
                    // Only days == 1 passes this test.
                    if (days > 0 && days < 2) {
                        showDialogOnUiThread(false, true, mActivity.getString(
                                R.string.text_m9_check_license_success_trial, days));
                    } else {
                        showDialogOnUiThread(false, false, mActivity.getString(R.string.text_m9_check_license_success_trial_expired));
                    }
                } else {
                    // A failed verification, or a verified result with any other purchase type,
                    // gives a closing dialog.
                    showDialogOnUiThread(true, false, mActivity.getString(R.string.text_m9_check_license_verify_failed));
                }
            } else {
                showDialogOnUiThread(false, false, mActivity.getString(R.string.text_m9_check_license_fail_other));
            }
        } catch (RemoteException e) {
            // A RemoteException is only printed, and no dialog is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepare() {
        if (licensingService == null) {

            // Bind the license service.
            Intent serviceIntent = new Intent();
            serviceIntent.setAction(ILicensingService.class.getName());
            // Android 5+ binds only an explicit intent: the service is in the store's licensing app.
            serviceIntent.setPackage("com.meizu.mstore");

            mActivity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        // Go ahead to check the application license, off the UI thread that delivers the service.
        new Thread() { @Override public void run() { doCheck(); } }.start();
    }

    @Override
    public void onDestroy() {
        // If licensingService is still null, nothing is unbound.
        if (licensingService != null) {
            mActivity.unbindService(serviceConnection);
        }
    }
}
