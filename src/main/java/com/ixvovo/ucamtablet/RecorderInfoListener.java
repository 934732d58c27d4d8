/*
 * Forwards two MediaRecorder info codes to CameraHolder.sendMessage as message 130: code 800 with
 * argument 6 and code 801 with argument 7. Any other code is ignored.
 */
package com.ixvovo.ucamtablet;

import android.media.MediaRecorder;

final class RecorderInfoListener implements MediaRecorder.OnInfoListener {

    final CameraHolder controller;

    RecorderInfoListener(CameraHolder holder) {
        controller = holder;
    }

    public void onInfo(MediaRecorder mediarecorder, int i, int j)
    {
        if (i == 800) {
            controller.sendMessage(130, 6, 0, null);
        } else if (i == 801) {
            controller.sendMessage(130, 7, 0, null);
        }
    }
}
