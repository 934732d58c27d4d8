/*
 * Runs on a worker thread: posts the picture to the crop screen's handler, blocks until
 * SetBitmapRunnable releases the latch, then runs CropHost on that same worker thread.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

/**
 * Hands the picture to the crop screen's view on the UI thread, waits until it is shown, then
 * looks for faces in it.
 */
class ImageHolder implements Runnable {
    final CropImageActivity host;
    private final Bitmap bitmap;

    ImageHolder(CropImageActivity host, Bitmap bitmap) {
        this.host = host;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        CountDownLatch latch = new CountDownLatch(1);
        host.handler.post(new SetBitmapRunnable(this, bitmap, latch));
        try {
            // The wait has no timeout, so this must not run on the handler's own thread, and the
            // posted runnable must count the latch down.
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt skips CropHost, so no faces are looked for.
            return;
        }
        new CropHost(host).run();
    }
}
