/*
 * Asks the picker's current adapter for the URI at the selected index and starts a one-item
 * DeleteImagesTask with it. No task starts when the adapter or the URI is null.
 */
package com.ixvovo.ucamtablet.common;

import android.net.Uri;

class PickerResolveUriRunnable implements Runnable {
    final BaseImagePicker picker;

    PickerResolveUriRunnable(BaseImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        Uri uri = null;
        if (picker.currentAdapter != null) {
            uri = picker.currentAdapter.getItemUri(picker.selectedIndex);
        }
        if (uri != null) {
            new DeleteImagesTask(picker, 1).execute(new Uri[] {uri});
        }
    }
}
