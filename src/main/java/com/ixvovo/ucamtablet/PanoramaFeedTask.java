/*
 * While panoramaState is 0, runs the pending JPEG through the native panorama feed and copies the
 * result into panoramaGyro. It then clears saveThread and posts message 16.
 */
package com.ixvovo.ucamtablet;

import com.ixvovo.ucamtablet.jni.ImageProcessJni;

class PanoramaFeedTask implements Runnable {
    final Camera camera;
    
    PanoramaFeedTask(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        if (camera.panoramaState == 0) {
            double[] data = ImageProcessJni.PanoramaFeedData(camera.pendingJpeg);
            // A null result or one shorter than panoramaGyro leaves the previous values in place.
            if (data != null && data.length >= camera.panoramaGyro.length) {
                System.arraycopy(data, 0, camera.panoramaGyro, 0, camera.panoramaGyro.length);
            }
        }
        camera.saveThread = null;
        camera.mHandler.sendEmptyMessage(16);
    }
}
