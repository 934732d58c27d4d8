/*
 * Copies the three sensor values into the camera's x, y and z fields on every event, and at most
 * once every 200 ms passes y and z, truncated to ints, as tilt to the panorama line.
 */
package com.ixvovo.ucamtablet;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class CameraSensorListener implements SensorEventListener {

	final Camera camera;

	CameraSensorListener(Camera camera) {
		this.camera = camera;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		camera.x = event.values[0];
		camera.y = event.values[1];
		camera.z = event.values[2];
		long time = System.currentTimeMillis();

		// The first event only sets the timestamp, so no tilt is sent for it; e.g. with the first
		// event at 1000, an event at 1150 is skipped and one at 1210 updates and resets the
		// timestamp.
		if (camera.captureTimestamp == 0) {
			camera.captureTimestamp = time;
		}
		
		// Throttle position updates to one every 200 ms
		if (time - camera.captureTimestamp >= 200) {
			camera.panoramaLine.setTilt((int) camera.y, (int) camera.z);
			camera.captureTimestamp = time;
		}
	}
}
