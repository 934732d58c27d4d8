/*
 * check starts UpdateCheckTask on a new thread and keeps the caller's handler in a static field,
 * overwriting any earlier one; checkNow sets checkRequested first. fetchVersionInfo downloads the
 * server's properties and reads and clears checkRequested. It then either posts an UpdateOffer to
 * that handler or, only for a requested check, sends message 19 with the up-to-date text.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Asks the update server for the latest version, at start (at most once a day) or on request.
 * A newer version is offered in a dialog; a requested check also says when there is none. The
 * "update_server" setting points it at another server.
 */
public class CheckVersion {
    public static final String DEFAULT_SERVER = "http://www.vendor.example/update/";

    static boolean checkRequested;
    static SharedPreferences preferences;
    static Handler mHandler;

    /** The check at start; the handler is the camera's. */
    public static void check(Context context, Handler handler) {
        mHandler = handler;
        new Thread(new UpdateCheckTask(context)).start();
    }

    /** A check the user asked for. */
    public static void checkNow(Context context, Handler handler) {
        // Set before the thread starts, so the check it begins sees it.
        checkRequested = true;
        check(context, handler);
    }

    /** This build downloads the new version itself rather than opening a store. */
    public static boolean isDirectUpdateEnabled() {
        return true;
    }

    static String getServerAddress(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("update_server", DEFAULT_SERVER);
    }

    /** A package path the server gave relative to itself, as a full address. */
    public static String buildApkUrl(Context context, String relative) {
        // The server address is used as a prefix as it stands; no separator is added between it
        // and relative.
        return getServerAddress(context) + relative;
    }

    /**
     * Reads "version", "apk" and "name" from the server; only a full check asks it. A newer
     * version than versionName is offered on the camera's handler.
     */
    static void fetchVersionInfo(Context context, String lang, String versionName, boolean fullCheck) throws Exception {
        if (!fullCheck) {
            return;
        }
        Properties info = new Properties();
        InputStream in = new URL(getServerAddress(context) + "version?lang=" + lang + "&version=" + versionName).openStream();
        try {
            info.load(in);
        } finally {
            in.close();
        }
        // A reply without "version" falls back to versionName, which is not newer, so nothing is
        // offered.
        String latest = info.getProperty("version", versionName);
        // Read and cleared before the comparison, so one request is answered once, whether by an
        // offer or by the message.
        boolean requested = checkRequested;
        checkRequested = false;
        if (Version.parseVersion(latest).isNewerThan(Version.parseVersion(versionName))) {
            // context must be a Camera here, since it is cast for the offer.
            mHandler.post(new UpdateOffer((Camera) context, latest, info.getProperty("apk"), info.getProperty("name")));
        } else if (requested) {
            mHandler.sendMessage(mHandler.obtainMessage(19, context.getString(R.string.already_update)));
        }
    }
}
