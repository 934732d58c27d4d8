/*
 * Collects the URI of every image in the picker's selection, clears the selection, and then starts
 * one DeleteImagesTask for all of them.
 */
package com.ixvovo.ucamtablet.common;

import android.net.Uri;

import com.ixvovo.ucamtablet.gallery.GalleryImage;

class PickerUrisRunnable implements Runnable {
    final BaseImagePicker picker;

    PickerUrisRunnable(BaseImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        int selectedCount = picker.selectedImages.size();
        Uri[] uris = new Uri[selectedCount];
        for (int i = 0; i < selectedCount; i++) {
            GalleryImage item = (GalleryImage) picker.selectedImages.get(i);
            uris[i] = item.getUri();
        }
        // The URIs and the count are taken before clearing, so the task still gets them all; three
        // selected images give a three-element array and a count of 3.
        picker.clearSelection();
        new DeleteImagesTask(picker, selectedCount).execute(uris);
    }
}
