/*
 * Whenever the observed content changes, checks whether the media scanner is still scanning and
 * passes that result to the gallery's updateMediaState, with false as the first argument.
 */
package com.ixvovo.ucamtablet.common;

import android.database.ContentObserver;
import android.os.Handler;

import com.ixvovo.ucamtablet.ImageManager;

class GalleryMediaObserver extends ContentObserver {
    final ImageGallery gallery;

    GalleryMediaObserver(ImageGallery gallery, Handler handler) {
        super(handler);
        this.gallery = gallery;
    }

    @Override
    public void onChange(boolean selfChange) {
        gallery.updateMediaState(false, ImageManager.isMediaScannerScanning(gallery.getContentResolver()));
    }
}
