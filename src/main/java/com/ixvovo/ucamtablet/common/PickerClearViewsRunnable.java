/*
 * A posted task that removes every child view from the picker's content layout, and does nothing
 * while that layout is null.
 */
package com.ixvovo.ucamtablet.common;

class PickerClearViewsRunnable implements Runnable {
    final BaseImagePicker picker;

    PickerClearViewsRunnable(BaseImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        if (picker.contentLayout != null) {
            picker.contentLayout.removeAllViews();
        }
    }
}
