package com.ixvovo.ucamtablet;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows the "new version" dialog over the camera; "update" starts the update.
 */
class UpdateOffer implements Runnable, DialogInterface.OnClickListener {
    final Camera camera;
    final String version;
    final String apkUrl;
    final String appName;

    UpdateOffer(Camera camera, String version, String apkUrl, String appName) {
        this.camera = camera;
        this.version = version;
        this.apkUrl = apkUrl;
        this.appName = appName;
    }

    @Override
    public void run() {
        if (camera.paused) {
            return;
        }
        new AlertDialog.Builder(camera)
                .setMessage(camera.getString(R.string.update_info, version))
                .setPositiveButton(R.string.update_ok, this)
                .setNegativeButton(R.string.update_cancel, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        camera.checkUpdate(apkUrl, appName);
    }
}
