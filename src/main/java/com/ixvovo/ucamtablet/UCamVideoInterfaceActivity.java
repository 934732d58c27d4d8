package com.ixvovo.ucamtablet;

/**
 * VideoCamera started as an interface for another application (interface video mode).
 */
public class UCamVideoInterfaceActivity extends VideoCamera {

    /** Whether the calling application may pick the video frame size in the settings. */
    static boolean supportsFrameSizeSetting() {
        return true;
    }
}
