/*
 * Stamps the formatted jpegTimestamp onto the static Camera.jpegData with the native
 * ImageTimeStamp while holding camera.lock. When CameraActivity.defaultCameraId equals
 * Camera.hdrMode, it first waits on the lock until hdrDone is true, which needs another thread to
 * set it and notify on camera.lock. Message 29 is posted at the end even when there was no data.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;

import com.ixvovo.ucamtablet.jni.ImageProcessJni;

class HdrTimestampRunnable implements Runnable{
	final Camera camera;
	HdrTimestampRunnable(Camera camera)
	{
		this.camera=camera;
	}
       @Override
        public void run() {
            String timestamp = camera.formatTimestamp(camera.jpegTimestamp);
            // The data is read before the lock is taken, so the stamp is applied to this snapshot
            // even if jpegData is replaced while this thread waits.
            byte[] originalData = Camera.jpegData;
            if (originalData != null) {
                synchronized (camera.lock) {
                    if (CameraActivity.defaultCameraId == Camera.hdrMode) {
                        while (! camera.hdrDone) {
                            try {
                                Log.d(camera.TAG, "HDR2 is waiting.");
                                camera.lock.wait();
                            } catch (InterruptedException e) {
                                Log.d(camera.TAG, "HDR add 2 timestamp.");
                            }
                        }
                    }
                    Camera.jpegData = ImageProcessJni.ImageTimeStamp(originalData, originalData.length, timestamp);
                }
            }
            camera.mHandler.sendEmptyMessage(29);
        }
 }
