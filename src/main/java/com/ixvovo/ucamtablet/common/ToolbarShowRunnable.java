/*
 * Makes the gallery's drop-bar layout visible before starting its slide-in animation. It reaches
 * the gallery through the long-click listener passed to it.
 */
package com.ixvovo.ucamtablet.common;

import android.view.View;

class ToolbarShowRunnable implements Runnable {
    final GalleryItemLongClickListener listener;

    ToolbarShowRunnable(GalleryItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.gallery.layout.setVisibility(View.VISIBLE);
        listener.gallery.layout.startAnimation(listener.gallery.slideInAnimation);
    }
}
