/*
 * A posted task that starts the slide-out animation on the gallery's drop-bar layout.
 */
package com.ixvovo.ucamtablet.common;

class ToolbarHideRunnable implements Runnable {
    final ImageGallery gallery;

    ToolbarHideRunnable(ImageGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.layout.startAnimation(gallery.slideOutAnimation);
    }
}
