/*
 * Reacts to MediaRecorder errors for a CameraHolder. On error type 1,
 * MEDIA_RECORDER_ERROR_UNKNOWN, it sends message 130 and then stops and releases the recorder;
 * other types are ignored.
 */
package com.ixvovo.ucamtablet;

import android.media.MediaRecorder;

final class RecorderErrorListener implements MediaRecorder.OnErrorListener {

    final CameraHolder owner;

    RecorderErrorListener(CameraHolder camerahostbitmapcookie1) {
        owner = camerahostbitmapcookie1;
    }

    public void onError(MediaRecorder mediarecorder, int i, int j) {
        if (i == 1) {
            owner.sendMessage(130, 5, 0, null);
            owner.stopRecorder();
            owner.releaseRecorder();
        }
    }
}
