/*
 * Runs on the UI thread and drives scanning as a loop of messages: it starts the decode thread and
 * the preview, sends one frame to the decode thread, and asks for another after every
 * decode_failed until decode_succeeded hands a Result to the activity. Autofocus repeats alongside
 * while running is true. quitSynchronously stops the preview and the decode thread and drops any
 * late replies.
 */
package com.ixvovo.ucamtablet.quickshare.decoding;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.quickshare.CaptureActivity;
import com.ixvovo.ucamtablet.quickshare.camera.CameraManager;

import java.util.Vector;

/**
 * The scanner's states: starts the preview and the decode thread, asks for frames until one
 * decodes, keeps focusing, and hands the result to the activity.
 */
public final class CaptureActivityHandler extends Handler {
    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private boolean running;

    public CaptureActivityHandler(CaptureActivity activity, Vector decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
        // The thread starts first; getHandler then waits until its handler exists.
        decodeThread.start();
        // The preview must run before restartPreviewAndDecode, since frame and focus requests are
        // ignored when not previewing.
        CameraManager.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // Once running is false, focus is not asked for again and the focus loop ends.
            if (running) {
                CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // Clearing running before the activity handles the result ends the focus loop.
            running = false;
            activity.handleDecode((Result) message.obj, null);
        } else if (message.what == R.id.decode_failed) {
            // Closes the loop: a failed frame leads straight to a request for the next one.
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public void quitSynchronously() {
        running = false;
        // Stopping the preview first means no new frame reaches the decode thread.
        CameraManager.getInstance().stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // Waits for the decode thread's looper to quit.
            decodeThread.join();
        } catch (InterruptedException e) {
            // leave now
        }
        // Drops replies the decode thread sent before quitting, so no result arrives after this
        // returns.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // Set before requesting focus so the auto_focus messages keep focus going.
        running = true;
        CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
        activity.drawViewfinder();
    }
}
