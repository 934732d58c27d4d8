/*
 * Toggles selection of every image in the current list. The view's selected flag flips, the
 * select-all state records it, and each image is added to or removed from both the picker's
 * selectedImages list and the SelectionState. The action and network buttons are then updated from
 * the new selection.
 */
package com.ixvovo.ucamtablet.common;

import android.view.View;

import com.ixvovo.ucamtablet.gallery.GalleryDataSource;
import com.ixvovo.ucamtablet.gallery.GalleryImage;
import com.ixvovo.ucamtablet.quickshare.NetworkUtils;

class SelectAllClickListener implements View.OnClickListener {

    private SelectionState selectionState;
    final BaseImagePicker picker;
    
    public SelectAllClickListener(BaseImagePicker baseImagePicker, SelectionState state) {
        this.picker = baseImagePicker;
        this.selectionState = state;
    }
    
    @Override
    public void onClick(View v) {
        boolean selected = !v.isSelected();
        v.setSelected(selected);
        selectionState.getSelectAllState().setAllSelected(selected);

        GalleryDataSource galleryDataSource = selectionState.getImageList();
        int count = galleryDataSource.getCount();
        for (int i = 0; i < count; i++) {
            GalleryImage image = galleryDataSource.getImageAt(i);
            if (selected) {
                // The contains check keeps selectedImages free of duplicates.
                if (!picker.selectedImages.contains(image)) {
                    picker.selectedImages.add(image);
                }
                selectionState.select(image);
            } else {
                if (picker.selectedImages.contains(image)) {
                    picker.selectedImages.remove(image);
                }
                selectionState.deselect(image);
            }
        }

        // The button is disabled only after selecting all with at least maxSelection images
        // chosen. With maxSelection 10 and 12 images it is disabled, while deselecting always
        // enables it.
        picker.actionButton.setEnabled(selected && picker.selectedImages.size() >= picker.maxSelection ? false : true);
        NetworkUtils.setButtonsEnabled(picker, picker.selectedImages);
    }
    
}
