/*
 * Holds a group title, that group's image query result and a date format, all fixed when the task
 * is built. When run, it adds them to the picker as one group laid out with the time-view
 * thumbnail item.
 */
package com.ixvovo.ucamtablet.common;

import com.ixvovo.ucamtablet.R;
import java.text.SimpleDateFormat;

import com.ixvovo.ucamtablet.gallery.GalleryDataSource;

class PickerDelayedAddRunnable implements Runnable {
    final BaseImagePicker picker;
    final String title;
    final GalleryDataSource cursorResult;
    final SimpleDateFormat dateFormat;

    PickerDelayedAddRunnable(BaseImagePicker picker, String title,
                       GalleryDataSource cursorResult, SimpleDateFormat dateFormat) {
        this.picker = picker;
        this.title = title;
        this.cursorResult = cursorResult;
        this.dateFormat = dateFormat;
    }

    @Override
    public void run() {
        picker.addGroup(title, cursorResult, dateFormat, R.layout.gallery_timeview_thumbnail_item);
    }
}
