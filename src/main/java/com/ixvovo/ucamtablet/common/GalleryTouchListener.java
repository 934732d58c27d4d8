/*
 * Drives drag-to-delete on the gallery grid, but only while a long press has set pendingUpdate.
 * Down starts the drag. Move follows the finger and shows the hot drop bar while the finger is
 * within 200 pixels of the display bottom. Up or cancel ends the drag.
 */
package com.ixvovo.ucamtablet.common;

import android.view.MotionEvent;
import android.view.View;
import com.ixvovo.ucamtablet.R;

class GalleryTouchListener implements View.OnTouchListener {
    final ImageGallery gallery;

    GalleryTouchListener(ImageGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (gallery.pendingUpdate) {
                gallery.gridView.startDrag(event);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (gallery.pendingUpdate) {
                gallery.gridView.moveDrag(event);
                if (event.getY() > gallery.getWindowManager().getDefaultDisplay().getHeight() - 200) {
                    gallery.layout.setBackgroundResource(R.drawable.gallery_drop_bar_hot);
                } else {
                    gallery.layout.setBackgroundResource(R.drawable.gallery_drop_bar_normal);
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (gallery.pendingUpdate) {
                // With an 800-pixel display, a release below y=600 at a recorded position opens
                // confirm dialog 3 with initRunnable.
                if (event.getY() > gallery.getWindowManager().getDefaultDisplay().getHeight() - 200 && gallery.pendingCount > -1) {
                    ConfirmDialogs.show(gallery, gallery.initRunnable,
                            3);
                }
                gallery.layout.setBackgroundResource(R.drawable.gallery_drop_bar_normal);
                gallery.gridView.stopDrag();
                // Clearing the flag makes the rest of this gesture's events do nothing until the
                // next long press.
                gallery.pendingUpdate = false;
                gallery.mHandler.post(new DragEndRunnable(this));
            }
            break;
        }
        // The event is never consumed, so the view's own touch handling still runs.
        return false;
    }
}
