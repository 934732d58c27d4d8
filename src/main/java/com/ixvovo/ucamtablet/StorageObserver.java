/*
 * Content observer that reloads the camera's latest-image thumbnail on each change, delivered on
 * the handler passed in.
 */
package com.ixvovo.ucamtablet;

import android.database.ContentObserver;
import android.os.Handler;

class StorageObserver extends ContentObserver {
    final Camera camera;

    StorageObserver(Camera camera, Handler handler) {
        super(handler);
        this.camera = camera;
    }

    @Override
    public void onChange(boolean selfChange) {
        camera.refreshLastImage();
    }
}
