/*
 * Background version check. When the check was not explicitly requested, it loads the default
 * preferences, upgrades them, and allows a full check at most once per 24 hours based on
 * lastUpdateTime; an explicit request always does a full check. It then fetches version info using
 * the app's version name and the locale language. On any exception, an explicit request gets
 * message 19 with the connection-error text, and the request flag is cleared.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.preference.PreferenceManager;

import java.util.Locale;

final class UpdateCheckTask implements Runnable {

    final Context context;

    UpdateCheckTask(Context context) {
        this.context = context;
    }

    public void run() {
        try {
            boolean bFullCheck = true;
            if (!CheckVersion.checkRequested) {
                CheckVersion.preferences = PreferenceManager.getDefaultSharedPreferences(context);
                CameraPrefs.upgradeVersion(CheckVersion.preferences);
                long elapse = 24 * 60 * 60 * 1000; // 24 hours
                // get the last check version time from preference
                long lastVerTime = CheckVersion.preferences.getLong("lastUpdateTime", 0);
                long cur = System.currentTimeMillis();

                // Example: lastUpdateTime 1,000,000 and now 50,000,000 gives 87,400,000 >=
                // 50,000,000, so bFullCheck becomes false. A stored 0 lets any current time
                // through and forces a full check.
                if (lastVerTime + elapse >= cur) {
                    bFullCheck = false;
                }
            }
            String version = BitmapRecycler.getVersionName(context);
            String lang = Locale.getDefault().getLanguage();
            CheckVersion.fetchVersionInfo(context, lang, version, bFullCheck);
        } catch (Exception e) {
            // Only an explicit request gets an error message; an automatic check fails silently
            // apart from the stack trace.
            if (CheckVersion.checkRequested) {
                Resources res = context.getResources();
                String text = res.getString(R.string.connection_error_content);
                Message msg = CheckVersion.mHandler.obtainMessage(19, text);
                CheckVersion.mHandler.sendMessage(msg);
                CheckVersion.checkRequested = false;
            }
            e.printStackTrace();
        }
    }
}
