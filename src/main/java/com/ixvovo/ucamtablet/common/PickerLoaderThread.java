/*
 * A thread whose only work is the picker's loadImages, so that loading happens off the caller's
 * thread.
 */
package com.ixvovo.ucamtablet.common;

class PickerLoaderThread extends Thread {
    final BaseImagePicker picker;

    PickerLoaderThread(BaseImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        picker.loadImages();
    }
}
