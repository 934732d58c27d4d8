/*
 * Turns accelerometer readings into two camera behaviours, each switched on by a bit in
 * camera.activeSensorFlags. The shake check restores the shutter once the device has been still
 * for camera.antiVibrateDelay, then unregisters itself. The focus check uses classifyMotion to
 * start autofocus when the device has settled away from camera.magnetValues, and to cancel it
 * while the device moves. Both checks read and write fields of the shared Camera object.
 * camera.accelValues, kept as the previous reading, feeds both the shake test and classifyMotion.
 */
package com.ixvovo.ucamtablet;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AccelerometerListener implements SensorEventListener {
    final Camera camera;
    private final int stateUnknown;
    private final int stateStable;
    private final int stateMoving;

    AccelerometerListener(Camera camera) {
        this.camera = camera;
        this.stateUnknown = 0;
        this.stateStable = 1;
        this.stateMoving = 2;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Wall-clock milliseconds: shakeStartTime, lastUserInteraction and lastSensorTime are
        // subtracted from it, so they must hold values from the same clock.
        long now = System.currentTimeMillis();
        if ((camera.activeSensorFlags & Camera.shakeSensorFlag) != 0) {
            // A jump above 0.5 on any axis counts as movement and restarts the settle timer.
            if (Math.abs(camera.accelValues[0] - event.values[0]) > 0.5f
                    || Math.abs(camera.accelValues[1] - event.values[1]) > 0.5f
                    || Math.abs(camera.accelValues[2] - event.values[2]) > 0.5f) {
                // Example: a jump at 1000 ms sets the start to 1000. With antiVibrateDelay 2000,
                // the first still reading at or after 3000 ms restores the shutter, and any later
                // jump pushes that point back again.
                camera.shakeStartTime = now;
            } else {
                // The device has held still for antiVibrateDelay, so the shutter is restored, the
                // shake listener removed and message 12 sent.
                if (now - camera.shakeStartTime >= camera.antiVibrateDelay) {
                    // UCamInterfaceActivity uses the reversed shutter background; every other
                    // Camera gets the normal one.
                    if (camera instanceof UCamInterfaceActivity) {
                        camera.shutterLayout
                                .setBackgroundResource(R.drawable.shutter_background_reverse);
                    } else {
                        camera.shutterLayout
                                .setBackgroundResource(R.drawable.shutter_background);
                    }
                    camera.shutterButton.setImageResource(R.drawable.btn_shutter);
                    camera.shutterButton.clearAnimation();
                    // Unregistering here stops this branch from firing again on later events.
                    camera.unregisterSensor(Camera.shakeSensorFlag);
                    camera.mHandler.sendEmptyMessage(12);
                }
            }
        }
        if ((camera.activeSensorFlags & Camera.focusSensorFlag) != 0) {
            int motion =
                    classifyMotion(event.values, camera.magnetValues, camera.accelValues);
            int captureMode = CameraActivity.defaultCameraId;
            // No autofocus mode ignores motion entirely, so lastValues is not updated on this
            // path.
            if (captureMode == Camera.hdrMode) {
                return;
            }
            if (captureMode == Camera.panoramaMode
                    && camera.panoramaPhase == 2) {
                // Like the HDR return above, this skips storing accelValues, so the next event is
                // still compared with the last reading taken before it.
                return;
            }
            // Focus is started only once motion has settled and the user has been idle for over a
            // second.
            if (motion == 0 && (now - camera.lastUserInteraction) > 1000) {
                // The 4000 ms gap since the last sensor-triggered focus keeps focus from
                // restarting on every stable sample.
                if (camera.focusState != 1 && camera.focusState != 2
                        && (now - camera.lastSensorTime) > 4000
                        && !camera.delayCaptureProcess.isRunning() && camera.isAutoOrMacro(camera.focusMode)) {
                    // Example: stable readings 3000 ms after the last sensor-started focus are
                    // ignored, while one 4500 ms after it starts focus if the user has not touched
                    // for over 1000 ms; panorama and continuous shot pass 2, other modes 0.
                    if ((captureMode == Camera.panoramaMode)
                            || (captureMode == Camera.continuousShotMode)) {
                        camera.startAutoFocus(2);
                    } else {
                        camera.startAutoFocus(0);
                    }
                    // Set only when focus actually starts, so blocked attempts do not push back
                    // the next one.
                    camera.lastSensorTime = now;
                    // The current reading becomes the new reference, so later readings are
                    // compared against the pose that was focused.
                    camera.magnetValues = event.values.clone();
                }
            } else if (motion == 1) {
                if (captureMode == Camera.panoramaMode) {
                    // This return also leaves accelValues at the older reading.
                    return;
                }
                // Panorama keeps its focus while the device moves; other modes drop it.
                camera.cancelAutoFocus();
            }
        }
        // Stored after all checks, so both branches above compare against the previous event.
        camera.accelValues = event.values.clone();
    }

    // Returns 0 when the reference is unset or the device has moved away from it and
    // settled, 1 while it is still moving, and 2 otherwise.
    public int classifyMotion(float[] values, float[] referenceValues, float[] lastValues) {
        int stateMotion = 0;
        // A reference with every axis under 0.001 is treated as unset and always gives 0.
        boolean isZeroValues = Math.abs(referenceValues[0]) < 0.001
                && Math.abs(referenceValues[1]) < 0.001
                && Math.abs(referenceValues[2]) < 0.001;
        if (!isZeroValues) {
            // Example: with reference (0, 0, 9.8), last (1.1, 0, 9.8) and now (1, 0, 9.8), the 1.0
            // gap from the reference exceeds 0.5 and every step from last is under 0.3, so the
            // result is 0. With last (0, 0, 9.8) instead, the 1.0 step exceeds 0.5 and gives 1.
            boolean isCompareToPrevValuesMoving = (Math.abs(referenceValues[0] - values[0]) > 0.5f)
                    || (Math.abs(referenceValues[1] - values[1]) > 0.5f)
                    || (Math.abs(referenceValues[2] - values[2]) > 0.5f);
            // A step between 0.3 and 0.5 on some axis is neither stable nor moving, so it falls
            // through to 2 even when the reference is far away.
            boolean isCompareToLastValuesStable = (Math.abs(lastValues[0] - values[0]) < 0.3f)
                    && (Math.abs(lastValues[1] - values[1]) < 0.3f)
                    && (Math.abs(lastValues[2] - values[2]) < 0.3f);
            boolean isCompareToLastValuesMoving = (Math.abs(lastValues[0] - values[0]) > 0.5f)
                    || (Math.abs(lastValues[1] - values[1]) > 0.5f)
                    || (Math.abs(lastValues[2] - values[2]) > 0.5f);
            // Far from the reference but close to the last sample means the device moved and has
            // now stopped.
            if (isCompareToPrevValuesMoving && isCompareToLastValuesStable) {
                stateMotion = 0;
            } else if (isCompareToLastValuesMoving) {
                stateMotion = 1;
            } else {
                stateMotion = 2;
            }
        }
        return stateMotion;
    }
}
