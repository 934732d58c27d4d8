/*
 * Broadcast receiver that reacts to storage state changes for the camera activity. Mounted,
 * checking or shared storage rechecks camera features and resets the gallery. A finished media
 * scan rechecks and reloads the latest thumbnail. Unmounted storage shows a toast and closes the
 * activity.
 */
package com.ixvovo.ucamtablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

class MediaStateReceiver extends BroadcastReceiver {
    final Camera camera;
    
    MediaStateReceiver(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(camera.TAG, "BroadcastReceiver onReceive action " + action);
        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)
                || action.equals(Intent.ACTION_MEDIA_CHECKING)
                || action.equals(Intent.ACTION_MEDIA_SHARED)) {
            camera.verifyCameraFeature(false);
            // galleryManager may still be null, so the image reset and reload are skipped in that
            // case.
            if(camera.galleryManager!=null){
                camera.galleryManager.setImage(null, null);
                camera.refreshLastImage();
            }
        } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
            camera.verifyCameraFeature(false);
            camera.refreshLastImage();
        } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            Toast.makeText(camera.getApplicationContext(),
                    camera.getString(R.string.storage_removed),
                    Toast.LENGTH_SHORT).show();
            // Other actions are ignored, and on removal the activity is finished right after the
            // toast.
            camera.finish();
        }
    }

}
