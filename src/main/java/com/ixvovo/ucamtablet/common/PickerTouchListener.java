/*
 * Sends each touch phase to the picker's drag handlers: down goes to onDragStart, move to
 * onDragMove, and up or cancel to onDragEnd. This happens only while the static
 * BaseImagePicker.sDragging flag is set, and other actions are ignored.
 */
package com.ixvovo.ucamtablet.common;

import android.view.MotionEvent;
import android.view.View;

class PickerTouchListener implements View.OnTouchListener {
    final BaseImagePicker picker;

    PickerTouchListener(BaseImagePicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (BaseImagePicker.sDragging) {
                picker.onDragStart(event);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (BaseImagePicker.sDragging) {
                picker.onDragMove(event);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (BaseImagePicker.sDragging) {
                picker.onDragEnd(event);
            }
            break;
        }
        // The event is never consumed, so the view's own touch handling still runs.
        return false;
    }

}
