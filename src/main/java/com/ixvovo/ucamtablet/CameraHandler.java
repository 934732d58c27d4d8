/*
 * Routes messages for the video screen. Codes 101 to 300 go to VideoCamera.handleCameraMessage. A
 * few small codes run UI tasks: refreshing the last video, updating recording time, re-enabling
 * the shutter, rebuilding the first menu grid or hiding panels. While the screen is paused, posted
 * Runnables are dropped, but plain what-coded messages still reach handleMessage.
 */
package com.ixvovo.ucamtablet;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CameraHandler extends Handler {
    final VideoCamera videoCamera;

    CameraHandler(VideoCamera videoCamera) {
        this.videoCamera = videoCamera;
    }

    @Override
    public void dispatchMessage(Message message) {
        // Paused is read when the message is dispatched, not when it is posted. A Runnable posted
        // before a pause is therefore discarded if it comes due while paused.
        if (!this.videoCamera.paused || message.getCallback() == null) {
            super.dispatchMessage(message);
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what >= 101 && message.what <= 300) {
            this.videoCamera.handleCameraMessage(message);
            return;
        }
        switch (message.what) {
            case 3:
                this.videoCamera.refreshLastVideo();
                return;
            case 4:
                // 128 is the window flag that keeps the screen on, so clearing it lets the display
                // sleep again.
                this.videoCamera.getWindow().clearFlags(128);
                return;
            case 5:
                this.videoCamera.updateRecordingTime();
                return;
            case 6:
                this.videoCamera.mShutterButton.setEnabled(true);
                return;
            case 9:
                // Skipped when the preferences or the settings tree do not exist yet.
                if (this.videoCamera.settings != null && this.videoCamera.settings.preferenceGroup != null) {
                    this.videoCamera.mFirstItems = this.videoCamera.settings.preferenceGroup.getMenuItems();
                    this.videoCamera.setGridItems(this.videoCamera.mFirstGrid, 0, this.videoCamera.mFirstItems);
                    this.videoCamera.resetHideTimers();
                    return;
                }
                return;
            case 10:
                this.videoCamera.hideAllPanels(true);
                return;
            case 12:
                this.videoCamera.hideAllPanels(false);
                return;
            default:
                // Any other code is only logged, so a message sent with a wrong code fails without
                // an error.
                Log.v(this.videoCamera.TAG, "Unhandled message: " + message.what);
                return;
        }
    }
}
