/*
 * Runs on the decode thread: each decode message carries a preview frame in obj and its width and
 * height in arg1 and arg2. It crops the frame to the framing rectangle, binarizes it and tries
 * every configured format, then replies to the activity's handler, whose decode_failed branch asks
 * for the next frame. A quit message stops this thread's looper.
 */
package com.ixvovo.ucamtablet.quickshare.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.quickshare.CaptureActivity;
import com.ixvovo.ucamtablet.quickshare.camera.CameraManager;

import java.util.Map;

/**
 * Reads the framing rectangle of each frame it gets; answers decode_succeeded with the Result or
 * decode_failed to the activity's handler.
 */
final class DecodeHandler extends Handler {
    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(CaptureActivity activity, Map hints) {
        this.activity = activity;
        // Hints are set once here; decodeWithState reuses them for every frame.
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            Result result = null;
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                        CameraManager.getInstance().buildLuminanceSource((byte[]) message.obj, message.arg1, message.arg2)));
                result = reader.decodeWithState(bitmap);
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                // Runs whether or not decoding threw, so no state carries over into the next
                // frame.
                reader.reset();
            }
            if (result != null) {
                Message.obtain(activity.getHandler(), R.id.decode_succeeded, result).sendToTarget();
            } else {
                // The reply makes the activity's handler request another frame, so every frame
                // must be answered.
                Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
            }
        } else if (message.what == R.id.quit) {
            // Ends Looper.loop in DecodeThread.run, which lets the join in quitSynchronously
            // return.
            Looper.myLooper().quit();
        }
    }
}
