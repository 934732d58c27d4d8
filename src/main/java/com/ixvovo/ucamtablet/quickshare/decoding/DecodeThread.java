/*
 * Gives decoding its own thread and looper so frames are read off the UI thread. The constructor
 * builds the zxing hints; run creates a DecodeHandler on this thread and opens a latch, and
 * getHandler blocks on that latch so callers on other threads never get the handler before it
 * exists.
 */
package com.ixvovo.ucamtablet.quickshare.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.ixvovo.ucamtablet.quickshare.CaptureActivity;
import com.ixvovo.ucamtablet.quickshare.view.PossiblePointCallback;

import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes preview frames off the UI thread (QR codes unless other formats are given).
 */
final class DecodeThread extends Thread {
    private final CaptureActivity activity;
    private final Hashtable hints = new Hashtable();
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity activity, Vector decodeFormats, String characterSet) {
        this.activity = activity;
        // With no formats given, only QR codes are tried.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats != null ? decodeFormats : EnumSet.of(BarcodeFormat.QR_CODE));
        if (characterSet != null) {
            // Left out when null, so zxing picks the character set itself.
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Possible points found while decoding are passed to a PossiblePointCallback built on the
        // activity's viewfinder view.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new PossiblePointCallback(activity.getViewfinderView()));
    }

    Handler getHandler() {
        try {
            // Blocks until run has made the handler; if the wait is interrupted first, this may
            // return null.
            handlerReady.await();
        } catch (InterruptedException e) {
            // the handler is there once the latch opens
        }
        return handler;
    }

    @Override
    public void run() {
        // Must come before new DecodeHandler, which binds to this thread's looper.
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        // Opened only after the handler is assigned, so waiters always see it set.
        handlerReady.countDown();
        // Blocks until the quit message stops the looper.
        Looper.loop();
    }
}
