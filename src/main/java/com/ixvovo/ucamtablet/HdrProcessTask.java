/*
 * Background job that saves one captured JPEG and signals completion through the camera's shared
 * lock. The constructor copies the static jpegData and the camera's orientation and timestamp, so
 * later captures that overwrite those fields do not change which bytes this task saves. run holds
 * camera.lock for the whole save and may stamp text through native code before calling saveJpeg.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;

import com.ixvovo.ucamtablet.jni.ImageProcessJni;

/*
 * Stamps (if enabled) and saves the held HDR frame, then wakes the threads
 * waiting on the camera lock.
 */
class HdrProcessTask implements Runnable {

    private final byte[] frameData;
    private final int orientation;
    private final long timeStamp;
    final Camera camera;
    
    HdrProcessTask(Camera camera) {
        this.camera = camera;
        frameData = Camera.jpegData;
        orientation = camera.jpegOrientation;
        timeStamp = camera.jpegTimestamp;
    }

    @Override
    public void run() {
        synchronized (camera.lock) {
            Log.d(camera.TAG, "HDR1 is Processing...");

            byte[] jpegData = frameData;
            
            if (camera.timestampEnabled && jpegData != null) {
                String stamp = camera.formatTimestamp(camera.jpegTimestamp);
                jpegData = ImageProcessJni.ImageTimeStamp(jpegData, jpegData.length, stamp);
            }
            
            // Save file
            camera.saveJpeg(jpegData, null, orientation, timeStamp);

            // hdrDone is set before notifyAll while still holding the lock, so any waiter that
            // wakes sees the flag already set.
            camera.hdrDone = true;
            camera.lock.notifyAll();
            Log.d(camera.TAG, "HDR1 is Done");
        }
    }
}
