/*
 * Holds a single recorder, created in the static initializer, that logs a CAMERA_MODE event
 * labeled with the CameraMode name for a mode id, using the view's context.
 */
package com.ixvovo.ucamtablet.event;

import android.view.View;

import com.ixvovo.ucamtablet.CameraMode;

import org.aspectj.lang.NoAspectBoundException;

public class StatMode {
    public static StatMode INSTANCE = null;

    StatMode() {}

    public static StatMode getInstance() {
        // Any failure from the static block is kept in initError and rethrown here inside
        // NoAspectBoundException.
        if (INSTANCE == null) {
            throw new NoAspectBoundException("com_ixvovo_ucamtablet_stat_StatMode",
                    initError);
        }
        return INSTANCE;
    }

    private static void initInstance() {
        if (INSTANCE == null) {
            INSTANCE = new StatMode();
        }
    }

    private static Throwable initError;

    /** Records the camera mode chosen from the given view. */
    public void recordMode(View v, int mMode) {
        String s = CameraMode.fromId(mMode).name();
        StatEvents.onEvent(v.getContext(), "CAMERA_MODE", s);
    }

    static {
        try {
            initInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }
}
