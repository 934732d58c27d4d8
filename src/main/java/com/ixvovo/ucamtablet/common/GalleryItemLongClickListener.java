/*
 * On a long press, and only when the gallery's image entry is "normal", arms a drag: it sets
 * pendingUpdate, makes the pressed view the drag source, records the position and posts the
 * toolbar slide-in.
 */
package com.ixvovo.ucamtablet.common;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ImageGallery gallery;

    GalleryItemLongClickListener(ImageGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        if (gallery.getImageEntry().equals("normal")) {
            gallery.pendingUpdate = true;
            gallery.gridView.setDragSource(v);
            gallery.pendingCount = position;
            gallery.mHandler.post(new ToolbarShowRunnable(this));
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
