/*
 * Holds one selectable grid item's thumbnail and checkbox, together with the GalleryAdapter it
 * belongs to.
 */
package com.ixvovo.ucamtablet.common;

import android.widget.CheckBox;
import android.widget.ImageView;

public final class SelectableItemViewHolder {
    public ImageView thumbnail;
    public CheckBox checkBox;
    final GalleryAdapter adapter;

    public SelectableItemViewHolder(GalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
