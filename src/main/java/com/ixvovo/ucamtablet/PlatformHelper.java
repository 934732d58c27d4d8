package com.ixvovo.ucamtablet;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * PlatformHelper is an abstract class whose methods are callbacks<br>
 * of some methods in the application lifecycle. {@link #onCreate(Activity)}
 * {@link #onPrepare()} {@link #onDestroy()}
 */
public abstract class PlatformHelper {

    protected Activity mActivity;
    protected String mPackageName;
    protected ProgressDialog progressDialog = null;
    
    /**
     * create proper PlatformHelper for current device
     */
    public static PlatformHelper createForDevice() {
        PlatformHelper helper;
        if (Build.usesLicenseChecker()) {
            helper = new LicenseChecker();
        } else if (Build.usesLicenseChecker2()) {
            helper = new LicenseChecker2();
        } else {
            helper = new DefaultPlatformHelper();
        }
        return helper;
    }
    
    /**
     * Binds the helper to the activity.<br>
     * It works like a lightweight constructor.
     */
    public void onCreate(Activity activity) {
        mActivity = activity;
        mPackageName = mActivity.getPackageName();
    }

    /**
     * Called before main functionality
     */
    public abstract void onPrepare();

    /**
     * Called when application destroy
     */
    public abstract void onDestroy();
}
