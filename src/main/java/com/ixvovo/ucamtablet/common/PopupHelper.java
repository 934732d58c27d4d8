/*
 * Carries one AlbumItem from the worker and, when run, passes it to the gallery's addAlbum; it
 * must be posted to the UI thread.
 */
package com.ixvovo.ucamtablet.common;

/** Adds an album the worker has listed to the grid, on the UI thread. */
class PopupHelper implements Runnable {
    final ImageGallery gallery;
    final AlbumItem album;

    PopupHelper(ImageGallery gallery, AlbumItem album) {
        this.gallery = gallery;
        this.album = album;
    }

    @Override
    public void run() {
        gallery.addAlbum(album);
    }
}
