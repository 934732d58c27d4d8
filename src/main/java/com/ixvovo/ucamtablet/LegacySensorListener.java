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
        // Each axis is scaled by 9 before being stored on the camera.
        camera.accelX = values[0] * 9f;
        camera.accelY = values[1] * 9f;
        camera.accelZ = values[2] * 9f;
        long curTime = System.currentTimeMillis();
        // The first event only starts the clock, so the line is first redrawn at least 100 ms
        // later.
        if (camera.lastCaptureTime == 0)
            camera.lastCaptureTime = curTime;
        // Redraws are throttled to at most one per 100 ms.
        if (curTime - camera.lastCaptureTime >= 100) {
            camera.panoramaLine.updateLine((int) camera.accelY, (int) camera.accelZ);
            camera.lastCaptureTime = curTime;
        }
    }

}
