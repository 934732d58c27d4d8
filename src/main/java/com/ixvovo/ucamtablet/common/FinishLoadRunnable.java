/*
 * Clears the gallery's loading indicator and then lets it show the empty state when no albums were
 * added.
 */
package com.ixvovo.ucamtablet.common;

/** Ends the loading state once every album is listed. */
class FinishLoadRunnable implements Runnable {
    final ImageGallery gallery;

    FinishLoadRunnable(ImageGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.showLoading(false);
        gallery.showEmptyIfNoItems();
    }
}
