/*
 * Answers a camera-button broadcast by opening the camera through CameraHolder and starting the
 * Camera activity. It does so only when the display id contains "smartdroid" or the app's path
 * starts with /system/app. Camera.active and the holder's status check stop a second launch while
 * Camera is already running.
 */
package com.ixvovo.ucamtablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class CameraButtonIntentReceiver extends BroadcastReceiver {
    private static final String TAG = "CameraButtonIntentReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive Enter");
        ApplicationInfo info = null;
        PackageManager manager = context.getPackageManager();
        try {
            // GET_META_DATA is requested but only sourceDir is read; if the package lookup fails,
            // info stays null and the path test below is skipped.
            info = manager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appPath = null;
        if (info != null) {
            appPath = info.sourceDir;
        }
        String displays = android.os.Build.DISPLAY;
        if ((displays != null && displays.contains("smartdroid"))
                || (appPath != null && appPath.substring(0, 11).equals(
                        "/system/app"))) {
            if (Camera.active) {
                Log.d(TAG, "Camera has already started!!");
                return;
            }
            CameraHolder mHolder = CameraHolder.getInstance();
            if (mHolder.hasStatus(2)) {
                return;
            }
            mHolder.openCamera(0, 0);
            // Set before the activity starts, so a second button broadcast arriving in between
            // returns at the Camera.active check above.
            Camera.active = true;
            mHolder.keepCamera();
            mHolder.release();
            Intent intent1 = new Intent("android.intent.action.MAIN");
            intent1.setClass(context, Camera.class);
            intent1.addCategory("android.intent.category.LAUNCHER");
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
            // Stops this ordered broadcast from reaching lower-priority receivers once the camera
            // has been launched.
            abortBroadcast();
        } else {
            Log.d(TAG, "build display id :" + displays);
        }

    }

}
