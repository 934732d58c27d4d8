/*
 * Calls the activity's preview hook, but only when its focus state is 5 at the moment the runnable
 * runs.
 */
package com.ixvovo.ucamtablet;

/**
 * Calls the activity's preview hook when the focus state is 5.
 */
class StateCheckRunnable implements Runnable {
    private final CameraActivity activity;

    StateCheckRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.focusState == 5) {
            activity.onPreviewHook();
        }
    }
}
