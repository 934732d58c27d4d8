/*
 * A posted task that calls the gallery's showLoading with the animate flag that was fixed when the
 * task was built.
 */
package com.ixvovo.ucamtablet.common;

class GalleryRefreshRunnable implements Runnable {
    final ImageGallery gallery;
    final boolean animate;

    GalleryRefreshRunnable(ImageGallery gallery, boolean animate) {
        this.gallery = gallery;
        this.animate = animate;
    }

    @Override
    public void run() {
        gallery.showLoading(animate);
    }
}
