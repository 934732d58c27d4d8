/*
 * Drives still capture for CameraActivity. startCapture checks the pause flag and the holder
 * status bits. capturePhoto then fills the camera parameters with orientation, GPS and EXIF time,
 * pushes them to the holder and asks the camera side to shoot with message 110. saveImage later
 * stores the result through ImageManager and records the Uri and final rotation on the activity.
 * Nearly all state lives on the activity, and the resultHolder array carries rotation into and out
 * of addImage.
 */
package com.ixvovo.ucamtablet;

import android.location.Location;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.ixvovo.ucamtablet.utils.CameraOrientationHelper;

public class CaptureHelper {
    final CameraActivity activity;

    protected CaptureHelper(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    /**
     * Returns the rotation that was stored, or 0 if anything threw. With JPEG bytes, lastSavedPath
     * is first renewed from takeTime. Without bytes, it reuses the previous lastSavedPath and
     * calls insertImage instead of addImage.
     */
    final int saveImage(byte[] bArr, String str, Location location, int rotationOrientation, long takeTime) {
        try {
            if (bArr != null) {
                this.activity.lastSavedPath = this.activity.getFileName(takeTime);
            }
            String directory = ImageManager.getCameraImagePath();
            // A non-empty str adds a subfolder under the camera image path. Null or empty keeps
            // the base path.
            if (!TextUtils.isEmpty(str)) {
                directory = directory + "/" + str;
            }
            // The name is used both as title and as file name.
            String fileName = this.activity.lastSavedPath + ".jpg";
            // Seeds the holder with the requested rotation. addImage may overwrite element 0, and
            // the value read back is what this method returns.
            this.activity.resultHolder[0] = rotationOrientation;
            if (bArr != null) {
                // The final flag is true only when cameraId is 1.
                this.activity.savedUri = ImageManager.addImage(this.activity.mContentResolver, fileName, this.activity.jpegTimestamp, location, directory, fileName, null, bArr, this.activity.resultHolder, this.activity.cameraId == 1);
                rotationOrientation = this.activity.resultHolder[0];
            } else {
                this.activity.savedUri = ImageManager.insertImage(this.activity.mContentResolver, fileName, this.activity.jpegTimestamp, location, directory, fileName, rotationOrientation);
                this.activity.resultHolder[0] = rotationOrientation;
            }
        } catch (Exception e) {
            Log.e(this.activity.TAG, "Exception while compressing image.", e);
            // Any exception is logged and yields 0, with savedUri left as it was before the
            // failing call.
            return 0;
        }
        return rotationOrientation;
    }

    private void capturePhoto() {
        // Parameters are reloaded once. If they are still null, capture is skipped and message 110
        // is never sent.
        if (this.activity.parameters == null) {
            this.activity.refreshParameters();
        }
        if (this.activity.parameters == null) {
            Log.d(this.activity.TAG, "capture:: mParameters is null,ignore");
            return;
        }
        if (Compatible.getInstance().needsCameraStatus) {
            // This device-specific branch tags the request as a capture and forces the rotation
            // parameter to 0.
            this.activity.parameters.set("camera-status", "camera-status-capture");
            this.activity.parameters.setRotation(0);
        }
        this.activity.pendingRequest = this.activity.idleState;
        // pendingRequest and jpegOrientation are both taken from the same idleState value, so they
        // match for this shot.
        this.activity.jpegOrientation = CameraOrientationHelper.getPreviewRotation(this.activity.idleState, this.activity.cameraId);
        // Clears GPS data left from an earlier shot so an old position is not reused. The
        // timestamp defaults to now in seconds and is replaced by the fix time when one is known.
        this.activity.parameters.removeGpsData();
        long currentTimeMillis = System.currentTimeMillis();
        this.activity.parameters.setGpsTimestamp(currentTimeMillis / 1000);
        this.activity.lastLocation = null;
        if (this.activity.locationPending) {
            this.activity.lastLocation = this.activity.getCurrentLocation();
        }
        if (this.activity.lastLocation != null) {
            double latitude = this.activity.lastLocation.getLatitude();
            double longitude = this.activity.lastLocation.getLongitude();
            // A fix at exactly latitude 0 and longitude 0 counts as no fix: the location is
            // dropped and no coordinates are written.
            if (!(latitude == 0.0d && longitude == 0.0d)) {
                this.activity.parameters.setGpsLatitude(latitude);
                this.activity.parameters.setGpsLongitude(longitude);
                String str = null;
                if (this.activity.lastLocation.getProvider() != null) {
                    str = this.activity.lastLocation.getProvider().toUpperCase();
                }
                this.activity.parameters.setGpsProcessingMethod(str);
                if (this.activity.lastLocation.hasAltitude()) {
                    this.activity.parameters.setGpsAltitude(this.activity.lastLocation.getAltitude());
                } else {
                    this.activity.parameters.setGpsAltitude(0.0d);
                }
                if (this.activity.lastLocation.getTime() != 0) {
                    // Location time is in milliseconds, and the GPS timestamp takes seconds.
                    long fixTime = this.activity.lastLocation.getTime() / 1000;
                    this.activity.parameters.setGpsTimestamp(fixTime);
                }
            } else {
                this.activity.lastLocation = null;
            }
        }
        if (currentTimeMillis != 0) {
            this.activity.parameters.set("exif-datetime", DateFormat.format("yyyy:MM:dd kk:mm:ss", currentTimeMillis).toString());
        }
        // Flash mode and the pre-capture hook run before setParameters, so their changes go out in
        // the same single push to the holder.
        this.activity.initFlashMode();
        this.activity.preTakePicture();
        this.activity.cameraHolder.setParameters(this.activity.parameters);
        if (this.activity.getHandler() != null) {
            // Message 132 is queued on the UI handler for 200 ms later, just before message 110 is
            // sent to the camera side.
            this.activity.getHandler().sendEmptyMessageDelayed(132, 200L);
        }
        this.activity.sendCameraMessage(110, 0, 0, null);
    }

    /**
     * Capture runs only when not paused, status bit 16 is clear, and both bits 4 and 64 are set.
     * The log text names these bits as take-photo, preview and one-shot preview.
     */
    public void startCapture() {
        if (this.activity.paused) {
            Log.w(this.activity.TAG, "mPausing is true, abort");
            return;
        }
        if (this.activity.cameraHolder.hasStatus(16)) {
            Log.w(this.activity.TAG, "STATUS_CAMERATAKEPHOTO is on, abort capture");
        } else if (this.activity.cameraHolder.hasNoStatus(4)) {
            Log.w(this.activity.TAG, "STATUS_CAMERAPREVIEW off, abort capture");
        } else if (this.activity.cameraHolder.hasNoStatus(64)) {
            Log.w(this.activity.TAG, "STATUS_CAMERAPREVIEWONESHOT is off, abort capture");
        } else {
            // onCaptureStart runs before capturePhoto, so it is called even if capturePhoto then
            // stops because the parameters are null.
            this.activity.onCaptureStart();
            // The call goes through the activity's captureController rather than through this
            // instance.
            this.activity.captureController.capturePhoto();
        }
    }
}
