/*
 * Finishes a panorama. When panoramaState is 1, it passes the last saved JPEG path, a rotated
 * angle and an optional timestamp to native code, then resets the panorama fields and posts
 * message 17.
 */
package com.ixvovo.ucamtablet;

import com.ixvovo.ucamtablet.jni.ImageProcessJni;

class PanoramaFinishTask implements Runnable {

    final Camera camera;


    @Override
    public void run() {
        String lastTimeStamp = null;
        if(camera.timestampEnabled) {
            lastTimeStamp = camera.formatTimestamp(camera.jpegTimestamp);
        }
        if (camera.panoramaState == 1) {
            // (jpegOrientation + 90) % 360 keeps the angle within 0..359; for example, 270 gives
            // 0.
            camera.panoramaResult = ImageProcessJni.PanoramaFinish(ImageManager.getCameraImagePath() + "/" + camera.lastSavedPath 
                                                               + ".jpg", (camera.jpegOrientation + 90) % 360, lastTimeStamp);
        }
        camera.panoramaThread = null;
        camera.panoramaAngle = 80.0F;
        camera.mHandler.sendEmptyMessage(17);
    }

    PanoramaFinishTask(Camera camera1) {
        super();
        camera = camera1;
    }
}
