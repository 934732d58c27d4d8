/*
 * Copies readings from the older SensorListener callback into the Camera's x, y and z fields. It
 * also passes y and z to the panorama line's tilt, no more often than once every 100 ms.
 */
package com.ixvovo.ucamtablet;

import android.hardware.SensorListener;

class LegacySensorListener implements SensorListener {
    final Camera camera;

    LegacySensorListener(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void onAccuracyChanged(int sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(int sensor, float[] values) {
        // Each reading is scaled by 9. For example, a values[1] of 2.5 stores y as 22.5, and
        // setTilt later receives it truncated to 22.
        camera.x = values[0] * 9f;
        camera.y = values[1] * 9f;
        camera.z = values[2] * 9f;
        long curTime = System.currentTimeMillis();
        // A zero timestamp marks the first reading. That reading starts the 100 ms window instead
        // of updating the tilt at once, because its time difference is 0.
        if (camera.captureTimestamp == 0)
            camera.captureTimestamp = curTime;
        if (curTime - camera.captureTimestamp >= 100) {
            camera.panoramaLine.setTilt((int) camera.y, (int) camera.z);
            camera.captureTimestamp = curTime;
        }
    }

}
