/*
 * Receives system broadcasts and passes every intent, unchanged, to the gallery's
 * onMediaBroadcast; the context argument is not used.
 */
package com.ixvovo.ucamtablet.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GalleryBroadcastReceiver extends BroadcastReceiver {
    final ImageGallery gallery;

    GalleryBroadcastReceiver(ImageGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        gallery.onMediaBroadcast(intent);
    }
}
