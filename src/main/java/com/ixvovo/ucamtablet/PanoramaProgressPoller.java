/*
 * Polls the native panorama progress every 200 ms while panoramaState is 1 and the stored angle is
 * below 80. Each poll stores the angle on the camera and sends message 39 so the handler can
 * redraw.
 */
package com.ixvovo.ucamtablet;

import com.ixvovo.ucamtablet.jni.ImageProcessJni;

class PanoramaProgressPoller implements Runnable {
    final Camera camera;

    PanoramaProgressPoller(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void run() {
        while (!(camera.panoramaAngle >= 80.0F) &&
                (camera.panoramaState == 1)) {
        	camera.panoramaAngle = ImageProcessJni.PanoramaGetProgress();
        	camera.mHandler.sendEmptyMessage(39);
            try {
                Thread.sleep(200);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The loop ends when the progress reaches 80 or the state leaves 1. The angle then goes
        // back to 0, and one final message 39 reports the reset.
        camera.panoramaAngle = 0;
       	camera.mHandler.sendEmptyMessage(39);        

    }
}
