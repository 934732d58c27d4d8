/*
 * A Runnable, meant to be posted for later, that starts the gallery's slide-out animation on its
 * layout; it reaches the gallery through the touch listener it holds.
 */
package com.ixvovo.ucamtablet.common;

/** Slides the drop bar out after an album drag ends. */
class DragEndRunnable implements Runnable {
    final GalleryTouchListener listener;

    DragEndRunnable(GalleryTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.gallery.layout.startAnimation(listener.gallery.slideOutAnimation);
    }
}
