/*
 * Swaps a new bitmap into the host's preview on the thread that runs it, then releases a waiting
 * thread through a CountDownLatch.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class SetBitmapRunnable implements Runnable {
    final Bitmap bitmap;
    final CountDownLatch latch;
    final ImageHolder owner;

    SetBitmapRunnable(ImageHolder owner, Bitmap bitmap, CountDownLatch latch) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.latch = latch;
    }

    @Override
    public void run() {
        // A null bitmap or the one already shown is skipped; otherwise the old bitmap is recycled
        // only after the preview holds the new one.
        if (this.bitmap != owner.host.mBitmap && this.bitmap != null) {
            owner.host.preview.setImageBitmap(this.bitmap, true);
            owner.host.mBitmap.recycle();
            owner.host.mBitmap = this.bitmap;
        }

        // At scale 1 the image is recentred on both axes.
        if (this.owner.host.preview.getScale() == 1.0F) {
            this.owner.host.preview.center(true, true);
        }

        // Counted down in every case, so a caller waiting on the latch is released.
        this.latch.countDown();
    }
}
