package com.ixvovo.ucamtablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * VideoCamera's storage watcher: storage coming back refreshes the storage state and the last
 * video; storage going away stops a recording and marks the storage as missing.
 */
class MediaEventReceiver extends BroadcastReceiver {
    final VideoCamera camera;

    MediaEventReceiver(VideoCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action) || Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
            camera.updateStorageState(true);
            camera.refreshLastVideo();
        } else if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            if (camera.isRecording()) {
                camera.stopVideoRecording();
            }
            camera.updateStorageState(false);
        }
    }
}
