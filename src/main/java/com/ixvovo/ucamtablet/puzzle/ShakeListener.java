/*
 * Detects shakes from the accelerometer and calls PuzzleActivity.onShake; register and unregister
 * attach and detach it at UI sensor rate. Each reading is compared with the previous one, and
 * shakes closer than 500 ms apart are ignored.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class ShakeListener implements SensorEventListener {
    final PuzzleActivity activity;
    private Sensor accelerometer;
    private float lastX;
    private float lastY;
    private long lastShakeTime;
    private SensorManager sensorManager;

    public ShakeListener(PuzzleActivity activity) {
        this.sensorManager = null;
        this.lastShakeTime = 0;
        this.activity = activity;
        this.sensorManager = (SensorManager) this.activity.getSystemService("sensor");
        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void register() {
        this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void unregister() {
        this.sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            // A shake is a jump of more than 9.8 in x or y between consecutive readings; x moving
            // from 2.0 to -8.5 differs by 10.5 and counts.
            if (Math.abs(x - this.lastX) > 9.8f || Math.abs(y - this.lastY) > 9.8f) {
                if (this.lastShakeTime == 0 || System.currentTimeMillis() - this.lastShakeTime > 500) {
                    this.lastShakeTime = System.currentTimeMillis();
                    this.activity.onShake();
                }
            }
            // The stored reading is updated on every event, shake or not, so each comparison is
            // against the immediately previous sample.
            this.lastX = x;
            this.lastY = y;
        }
    }
}
