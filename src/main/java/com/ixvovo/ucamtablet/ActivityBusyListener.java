/*
 * Adapts the BusyListener callback to the camera activity by copying the busy flag into the
 * activity's messagingEnabled field.
 */
package com.ixvovo.ucamtablet;

/**
 * Forwards busy state changes to the camera activity.
 */
class ActivityBusyListener implements BusyListener {
    private final CameraActivity activity;

    ActivityBusyListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setBusy(boolean busy) {
        // The value is copied unchanged, so a busy notification of true sets messagingEnabled to
        // true.
        activity.messagingEnabled = busy;
    }
}
