/*
 * Opens the camera screen, named by class string, and finishes the share screen so it does not
 * stay behind the camera.
 */
package com.ixvovo.ucamtablet.sns;

import android.content.Intent;
import android.view.View;

/**
 * Goes back to the camera to take another picture.
 */
class CameraClickListener implements View.OnClickListener {
    final ShareActivity activity;

    CameraClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent().setClassName(activity, "com.ixvovo.ucamtablet.Camera");
        activity.startActivity(intent);
        activity.finish();
    }
}
