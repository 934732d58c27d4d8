/*
 * Handles long presses in picker grids only in normal mode and outside selection mode. It records
 * the pressed grid's adapter as the picker's current adapter, then passes on the position and
 * view.
 */
package com.ixvovo.ucamtablet.common;

import android.view.View;
import android.widget.AdapterView;

class PickerLongClickListener
implements AdapterView.OnItemLongClickListener {
    final BaseImagePicker picker;

    PickerLongClickListener(BaseImagePicker baseImagePicker) {
        this.picker = baseImagePicker;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int n, long l) {
        if (this.picker.isSelectionMode() || !this.picker.getMode().equals("normal")) {
            return false;
        }
        this.picker.currentAdapter = (GalleryAdapter) adapterView.getAdapter();
        this.picker.handleItemLongClick(n, view);
        // The long click is always reported as not consumed.
        return false;
    }
}
