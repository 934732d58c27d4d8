/*
 * Carries a decoded bitmap to the grid's thread. There it hands the bitmap to ImageBlock, together
 * with the row, item and index saved in its RowLoadCallback.
 */
package com.ixvovo.ucamtablet.common;

import android.graphics.Bitmap;

/** Puts a loaded thumbnail into its row, on the grid's thread. */
class ImageLoadedRunnable implements Runnable {
    final RowLoadCallback callback;
    final Bitmap bitmap;

    ImageLoadedRunnable(RowLoadCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageBlock.access$400(callback.row, callback.item, bitmap, callback.index);
    }
}
