/*
 * Sends touch phases to the picker's drag handlers exactly as PickerTouchListener does: down, move
 * and up or cancel go to onDragStart, onDragMove and onDragEnd. It acts only while
 * BaseImagePicker.sDragging is set.
 */
package com.ixvovo.ucamtablet.common;

import android.view.MotionEvent;
import android.view.View;

class PickerTouchListenerAlt implements View.OnTouchListener {
    final BaseImagePicker picker;

    PickerTouchListenerAlt(BaseImagePicker picker) {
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
        // Returning false leaves every event unconsumed, so the view's own handling still runs.
        return false;
    }
}
