package com.ixvovo.ucamtablet.event;

import com.ixvovo.ucamtablet.Camera;
import com.ixvovo.ucamtablet.CameraMode;
import com.ixvovo.ucamtablet.VideoCamera;
import com.ixvovo.ucamtablet.gif.GIFMode;

import org.aspectj.lang.NoAspectBoundException;

public class ActivityTracker2 {
    public static ActivityTracker2 INSTANCE = null;

    ActivityTracker2() {}

    public static ActivityTracker2 getInstance() {
        if (INSTANCE == null) {
            throw new NoAspectBoundException("com_ixvovo_ucamtablet_stat_StatSnap",
                    initError);
        }
        return INSTANCE;
    }

    private static void initInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ActivityTracker2();
        }
    }

    private static Throwable initError;

    static {
        try {
            initInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    public void recordVideoSnap(VideoCamera camera) {
        // Skipped snaps are not counted. The mode comes from the static Camera.defaultCameraId, not
        // from the camera argument.
        if (!camera.isSnapSkipped())
            StatEvents.onEvent(camera, "SNAP_MODE", CameraMode.fromId(
                    Camera.defaultCameraId).name());
    }

    public void recordGifSnap(GIFMode mode) {
        // GIF snaps always report CameraMode.GIF.
        StatEvents.onEvent(mode, "SNAP_MODE", CameraMode.GIF.name());
    }

    public void recordCameraSnap(Camera camera) {
        // The mode comes from the static Camera.defaultCameraId; the camera is only the first
        // argument to onEvent.
        StatEvents.onEvent(camera, "SNAP_MODE", CameraMode.fromId(Camera.defaultCameraId)
                .name());
    }
}
