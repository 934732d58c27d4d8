package com.ixvovo.ucamtablet.common;

import android.graphics.Bitmap;

/** Sets an album's cover built by the worker, on the UI thread. */
class ApplyThumbRunnable implements Runnable {
    final ImageGallery gallery;
    final AlbumItem album;
    final Bitmap bitmap;

    ApplyThumbRunnable(ImageGallery gallery, AlbumItem album, Bitmap bitmap) {
        this.gallery = gallery;
        this.album = album;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        gallery.setAlbumThumb(album, bitmap);
    }
}
