/*
 * A single shared instance holds public boolean quirk flags that other code reads; none is set
 * here, so each stays false. The methods give fixed values, values from the platform's
 * CamcorderProfile, or the face-detection flag that callers store through
 * setFaceDetectionSupported. currentConfig is a plain field that other code assigns, and
 * getDefaultConfig gives null.
 */
package com.ixvovo.ucamtablet;

import android.hardware.Camera.Parameters;
import android.media.CamcorderProfile;

import java.util.ArrayList;

/**
 * Device-capability switches: one flag per device quirk the code works around. This build knows
 * no special device, so every quirk is off and every method gives the plain platform answer.
 */
public class Compatible {

    /**
     * Created on the first getInstance under the class lock and kept for the life of the process.
     */
    private static Compatible instance;

    // Picture and preview sizes.
    public boolean smallPictureQuirk, frontSizeQuirk, front1280x1024Quirk, back2048x1536Quirk,
            back1280x960Quirk, preview720x480Quirk, hideCameraIdQuirk, avoid1080pPreview,
            noFullHdPreview, limitPreviewSize, previewMax720p, fixedPreviewVga, fixedPreviewVgaAlt,
            forcePreviewSize, fixedPreviewFrameRate, keepPreviewFrameRate, raisePreviewFpsMin;
    // Video.
    public boolean matchVideoHeight, alignVideoSize, pad1080pTo1088, limitZoomAt1080p,
            needsVideoModeParam, resetParamsAfterPreview, videoSoundEnabled;
    // Effects, scene modes and focus.
    public boolean limitedModes, frontNoImageAdjust, frontNoWhiteBalance, noPosterizeAqua,
            noAquaEffect, noBoardEffects, noWhiteboardEffects, contrastValueList, flashOnDefault,
            applySceneModeAtOnce, updateSceneModeAtOnce, resetSceneModeFirst, fixedSceneModes,
            reapplyColorEffect, reapplyColorEffectAlt, reapplyColorEffectLegacy, lacksFilterSupport,
            lacksFilterSupportAlt, magicLensLimited, panoramaCompat, disableFocusMode,
            forceInfinityFocus, needsCafSwitch, noFocusIndicator, overrideBackFocusModes,
            cancelFocusBeforeSetParameters, noAutoAntibanding, reduceMaxExposure;
    // Orientation.
    public boolean frontOrientation270, forceFrontOrientation270, backOrientation90,
            reverseFrontRotation, mirrorFrontDisplayOrientation, rotate180InTwoSteps,
            forceDisplayOrientation180, mirrorFrontCapture, reverseFrontCaptureRotation,
            flipFrontCapture180, mirrorFrontData, legacyOrientationSensor, halfTilt;
    // Camera device handling.
    public boolean singleCamera, noCameraSwitch, noFrontCamera, noRotationHint, skipReleaseDelay,
            noReleaseDelay, releaseWithoutDelay, disableKeepCamera, noKeepCamera, immediateRelease,
            openDefaultCamera, needsCameraStatus, usesCameraIdParam, usesCameraStatusParam,
            zoomByMessage, usesAppShutterSound, slowHighResCapture, useTakingPictureZoom;
    // Zoom limits.
    public boolean limitedZoom, limitRearZoom, limitedZoomDevice;
    // Models and storage.
    public boolean isMeizuM9, is301SC, isNexus, hasCameraAlbum, ignoreCameraBucket,
            alwaysReloadThumbnail, useSystemViewer;

    /** The settings set in use; reset to the default one by "reset settings". */
    public Object currentConfig;

    /**
     * False until setFaceDetectionSupported is called; supportsHardwareFaceDetection reads it
     * through the shared instance.
     */
    private boolean faceDetectionSupported;

    public static synchronized Compatible getInstance() {
        if (instance == null) instance = new Compatible();
        return instance;
    }

    /** Null: the camera's own video sizes are used. */
    public ArrayList getVideoSizes(int cameraId) {
        return null;
    }

    /** The camera's recording profile of exactly width x height, or null if it has none. */
    public CamcorderProfile getCamcorderProfile(int cameraId, int width, int height) {
        // Tries the fixed-size qualities QCIF through 2160P in constant order and returns the
        // first whose frame size matches exactly. QUALITY_HIGH and QUALITY_LOW lie below QCIF and
        // are skipped, and hasProfile is asked first so get runs only for qualities the camera
        // offers. Example: 1280 x 720 finds QUALITY_720P, while 1000 x 700 finds nothing and gives
        // null.
        for (int quality = CamcorderProfile.QUALITY_QCIF; quality <= CamcorderProfile.QUALITY_2160P; quality++) {
            if (!CamcorderProfile.hasProfile(cameraId, quality)) continue;
            CamcorderProfile profile = CamcorderProfile.get(cameraId, quality);
            if (profile != null && profile.videoFrameWidth == width && profile.videoFrameHeight == height) return profile;
        }
        return null;
    }

    public CamcorderProfile getProfileForQuality(int cameraId, boolean high) {
        // high picks the platform's QUALITY_HIGH alias, otherwise QUALITY_LOW, with no size check.
        return CamcorderProfile.get(cameraId, high ? CamcorderProfile.QUALITY_HIGH : CamcorderProfile.QUALITY_LOW);
    }

    public String getDefaultSceneMode(int cameraId) {
        // Every camera starts in the auto scene mode.
        return Parameters.SCENE_MODE_AUTO;
    }

    public void setFaceDetectionSupported(boolean supported) {
        faceDetectionSupported = supported;
    }

    public boolean isFaceDetectionSupported() {
        return faceDetectionSupported;
    }

    /**
     * Leaves the parameters unchanged for every camera.
     */
    public void adjustParameters(int cameraId, Parameters parameters) {
    }

    public Object getDefaultConfig() {
        return null;
    }

    /**
     * No system shutter sound is assumed, and neither a forced nor a system audio stream.
     */
    public boolean hasSystemShutterSound() {
        return false;
    }

    public boolean doForcedStreamExist() {
        return false;
    }

    public boolean isSystemStreamType() {
        return false;
    }

    /**
     * Front-camera data is not mirrored by default.
     */
    public boolean defaultFrontDataMirror() {
        return false;
    }

    /**
     * Static switches with fixed answers: no lock is kept while recording, the release delay stays
     * on, and there are no high-resolution, large-screen, tablet or density special cases and no
     * cam-mode parameter.
     */
    public static boolean keepLockWhenRecording() {
        return false;
    }

    public static boolean isReleaseDelayDisabled() {
        return false;
    }

    /** Whether the device's natural orientation is landscape; this build assumes portrait. */
    public static boolean isLandscapeDevice() {
        return false;
    }

    public static boolean isHighResolution() {
        return false;
    }

    public static boolean isLargeScreen() {
        return false;
    }

    public static boolean isHighDensityTablet() {
        return false;
    }

    public static boolean isFixedDensity() {
        return false;
    }

    public static boolean forceMdpi() {
        return false;
    }

    public static boolean useLargeTouchRadius() {
        return false;
    }

    public static boolean usesCamModeParam() {
        return false;
    }

    public static boolean canFocusWhileRecording() {
        // Focus is allowed during recording on every device.
        return true;
    }

    public static boolean supportsRecordingHint() {
        // The recording hint exists from API level 14 on, so older systems get false.
        return android.os.Build.VERSION.SDK_INT >= 14;
    }

    public static boolean supportsHardwareFaceDetection() {
        // Unlike the other static switches, this one changes at run time with the stored flag.
        return getInstance().isFaceDetectionSupported();
    }
}
