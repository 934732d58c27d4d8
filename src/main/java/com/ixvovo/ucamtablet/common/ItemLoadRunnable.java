/*
 * When run, marks one gallery item as loaded on its adapter; the picker reference is stored but
 * run does not use it.
 */
package com.ixvovo.ucamtablet.common;

import com.ixvovo.ucamtablet.gallery.GalleryImage;

class ItemLoadRunnable implements Runnable {
    final BaseImagePicker picker;
    final GalleryAdapter adapter;
    final GalleryImage item;

    ItemLoadRunnable(BaseImagePicker baseImagePicker, GalleryAdapter galleryAdapter, GalleryImage galleryImage) {
        this.picker = baseImagePicker;
        this.adapter = galleryAdapter;
        this.item = galleryImage;
    }

    @Override
    public void run() {
        this.adapter.markLoaded(this.item);
    }
}
