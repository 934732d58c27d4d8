/*
 * A named thread whose only work is the gallery's loadAlbums, so that loading happens off the
 * calling thread.
 */
package com.ixvovo.ucamtablet.common;

class GalleryThread extends Thread {
    final ImageGallery gallery;

    GalleryThread(ImageGallery gallery, String name) {
        super(name);
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.loadAlbums();
    }
}
