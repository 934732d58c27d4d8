/*
 * Receives the bitmap loaded for one item of an ImageBlock row and posts it, wrapped with this
 * callback, to the row manager's handler. The bitmap is therefore handled on that handler's thread
 * instead of the calling one.
 */
package com.ixvovo.ucamtablet.common;

import android.graphics.Bitmap;

import com.ixvovo.ucamtablet.gallery.BitmapLoadCallback;
import com.ixvovo.ucamtablet.gallery.GalleryImage;

class RowLoadCallback implements BitmapLoadCallback {
    final ImageBlock row;
    final GalleryImage item;
    final int index;

    RowLoadCallback(ImageBlock imageBlock, GalleryImage galleryImage, int n) {
        this.row = imageBlock;
        this.item = galleryImage;
        this.index = n;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        this.row.manager.mHandler.post(new ImageLoadedRunnable(this, bitmap));
    }
}
