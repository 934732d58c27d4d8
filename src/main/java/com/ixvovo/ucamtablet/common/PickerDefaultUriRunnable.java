/*
 * Looks up the image at the picker's selected index in its image list and starts a
 * DeleteImagesTask for that one URI, with count 1. No task starts when the list is null or the URI
 * is null.
 */
package com.ixvovo.ucamtablet.common;

import android.net.Uri;

import com.ixvovo.ucamtablet.gallery.GalleryImage;

class PickerDefaultUriRunnable implements Runnable {
    final BaseImagePicker picker;

    PickerDefaultUriRunnable(BaseImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        Uri uri = null;
        if (picker.imageList != null) {
            GalleryImage image = picker.imageList.getImageAt(picker.selectedIndex);
            uri = image.getUri();
        }
        if (uri != null) {
            new DeleteImagesTask(picker, 1).execute(new Uri[] {uri});
        }
    }
}
