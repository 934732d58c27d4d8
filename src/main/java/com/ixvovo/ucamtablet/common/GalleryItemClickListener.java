/*
 * Handles a tap on a grid item by calling the gallery's openItem with the tapped position; the
 * view and row id are ignored.
 */
package com.ixvovo.ucamtablet.common;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final ImageGallery gallery;

    GalleryItemClickListener(ImageGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        gallery.openItem(position);
    }
}
