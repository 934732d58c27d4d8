/*
 * Keeps process-wide camera state: one lazily created QCameraExtension, the camera bound to it,
 * cached support flags for ZSL, HDR bracketing and face detection, ZSL enabled and active flags,
 * and a burst counter with its limit. cacheSupport fills the support flags once, and the support
 * checks then return those cached values until release() clears them. Setters forward a value to
 * the extension only when the matching feature is supported. release() drops the extension and
 * resets the flags and counters, so the next getExtension call builds a new one.
 */
package com.ixvovo.ucamtablet.zsl;

import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.util.Log;

import com.qualcomm.hareware.QCameraExtension;

import java.util.List;

public class CameraState {

    public static synchronized void cacheSupport(Parameters params) {
        // Runs once per cache cycle; null params leave the flags uncached, so a later call can
        // still fill them.
        if (paramsCached || params==null) {
            return;
        }
        zslSupported = isZslSupported(params);
        hdrSupported = isHdrSupported(params);
        faceDetectionSupported = isFaceDetectionSupported(params);
        // Set only after the three checks, because each check returns the cached flag once this is
        // true and would otherwise read the false defaults.
        paramsCached = true;
    }

    public static void setZslMode(
            final Parameters params, final String value) {
        Log.d("Extension", "setZSLMode :" + value);
        // Only the exact string "on" enables ZSL; any other value disables it, and a null value
        // throws NullPointerException.
        if (value.equals("on")){
        setZslEnabled(true);
         } else {
        setZslEnabled(false);
         }

        // The enabled flag is recorded even when the mode is not forwarded because ZSL is
        // unsupported.
        if (isZslSupported(params)) {
        getExtension().setCameraMode(params, value);
      }
    }

    public static void setCamera(final Camera camera) {
        mCamera = camera;
        getExtension().setCamera(camera);
    }

    public static void resetBurst() {
        mBurstCount = 0;
    }

    public static void incrementBurst() {
        mBurstCount++;
    }

    public static boolean isBurstLimitReached() {
        return mBurstCount >= mBurstLimit;
    }

    public static synchronized QCameraExtension getExtension() {

        // Created on first use and released right after construction; the method is synchronized
        // so concurrent callers share one instance.
        if (mExtension == null) {
            mExtension = new QCameraExtension();
            mExtension.releaseCamera();
        }

        return mExtension;
    }

    public static synchronized void release() {
        if (mExtension != null) {
            mExtension.releaseCameraAndFaceDetection();
            mExtension = null;
        }
        // Clearing the cache makes the next cacheSupport query the camera again. A burst limit of
        // 0 makes isBurstLimitReached true from the first check.
        paramsCached = false;
        zslEnabled = false;
        zslActive = false;
        mBurstCount = 0;
        mBurstLimit = 0;
    }

    public static boolean isZslEnabled() {
        return zslEnabled;
    }

    public static boolean isZslActive() {
        // True only when the extension reports its camera mode on and setZslActive(true) has been
        // called.
        return getExtension().isCameraModeOn() && zslActive;
    }

    public static void applyZslParam(final Parameters params, final String value) {
        // Sets the HDR bracket value, but only when HDR is supported.
        if (isHdrSupported(params)) {
            getExtension().setHdrBracket(params, value);
        }
    }

    //----------------------------CAMERA_SUPPORT-------------------------

    private static boolean isZslSupported(final Parameters params) {
        if (paramsCached) {
            return zslSupported;
        }
        // With null params, falls back to the bound camera's current parameters; the feature
        // counts as supported when the extension returns a non-null list.
        final Parameters params1 = params == null && mCamera != null ? mCamera.getParameters() : params;
        return params1 != null && getExtension().getZslModes(params1) != null;
    }

    static public List getSupportedSizes(final Parameters params) {
        return getExtension().getZslModes(params);
    }

    public static boolean isParamSupported(final String value) {
        return getExtension().isCameraModeDifferent(value);
    }

    public static boolean isHdrSupported(final Parameters params) {
        if (paramsCached) {
            return hdrSupported;
        }
        final Parameters params1 = params == null && mCamera != null ? mCamera.getParameters() : params;
        return params1 != null && getExtension().getHdrBracketValues(params1) != null;
    }

  //----------------------------CAMERA_SUPPORT-------------------------

    public static boolean isFaceDetectionSupported(final Parameters params) {
        if (paramsCached) {
            return faceDetectionSupported;
        }
        final Parameters params1 = params == null && mCamera != null ? mCamera.getParameters() : params;
        return params1 != null && getExtension().getFaceDetectionValues(params1) != null;
    }


    private static void setZslEnabled(final boolean enabled) {
        zslEnabled = enabled;
    }

    public static void updateBurstLimit(final Parameters params) {
        // The limit changes only when HDR is supported, and any exception sets it to 0. With a
        // limit of 3, three incrementBurst calls after resetBurst make isBurstLimitReached true.
        try {
            if (isHdrSupported(params)) {
                mBurstLimit = getExtension().getSnapshotCount(params);
            }
        } catch (final Exception e) {
            mBurstLimit = 0;
        }
    }

    public static void setZslActive(final boolean active) {
        zslActive = active;
    }

    public static void applyParam(final Parameters params, final String value) {
        getExtension().setFaceDetection(params, value);
    }

    private static int mBurstLimit;
    private static int mBurstCount;
    private static Camera mCamera;
    private static QCameraExtension mExtension;

    private static boolean paramsCached = false;

    private static boolean zslSupported = false;
    private static boolean hdrSupported = false;
    private static boolean faceDetectionSupported = false;

    private static boolean zslEnabled = false;
    private static boolean zslActive = false;

}
