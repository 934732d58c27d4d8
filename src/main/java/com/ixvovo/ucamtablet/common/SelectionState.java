/*
 * Wraps one GalleryAdapter. select and deselect write to the static selectedItems map that every
 * adapter shares, so a change made here is seen by all groups.
 */
package com.ixvovo.ucamtablet.common;

import com.ixvovo.ucamtablet.gallery.GalleryDataSource;
import com.ixvovo.ucamtablet.gallery.GalleryImage;

/** One day's group as its "select all" button sees it. */
class SelectionState {
    private final GalleryAdapter adapter;

    SelectionState(GalleryAdapter adapter) {
        this.adapter = adapter;
    }

    GalleryAdapter getSelectAllState() {
        return adapter;
    }

    GalleryDataSource getImageList() {
        return adapter.getImageList();
    }

    void select(GalleryImage image) {
        // Deselecting removes the key instead of storing false, so the map only ever holds
        // selected images.
        GalleryAdapter.selectedItems.put(image, true);
    }

    void deselect(GalleryImage image) {
        GalleryAdapter.selectedItems.remove(image);
    }
}
