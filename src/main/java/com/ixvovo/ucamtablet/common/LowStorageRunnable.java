/*
 * Shows the storage-full warning as a long toast when run on a thread with a looper.
 */
package com.ixvovo.ucamtablet.common;

import android.widget.Toast;

import com.ixvovo.ucamtablet.R;

/** Warns that the storage is nearly full. */
class LowStorageRunnable implements Runnable {
    final ImageGallery gallery;

    LowStorageRunnable(ImageGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        Toast.makeText(gallery, R.string.text_sdcar_no_space, Toast.LENGTH_LONG).show();
    }
}
