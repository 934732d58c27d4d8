/*
 * Switches the editor into photo-frame mode: it commits edits, flattens the previous mode's layers
 * into the edit image, resets the tabs, shows the frame options with the frame adapter in the
 * secondary list, rebuilds the preview and re-enables reset when undo or redo is available.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.widget.ListAdapter;

import com.ixvovo.ucamtablet.R;

class  PhotoFrameRunnable implements Runnable {
        final ImageEditControlActivity activity;

        PhotoFrameRunnable(ImageEditControlActivity imageEditControlActivity) {
            activity = imageEditControlActivity;
        }

        public void run() {
            activity.log("ImageEditControlActivity", "photoFrameRunnable(): ENTRY and actionCode is " + activity.actionCode);
            // Unlike most mode switches there is no guard on the current code, so choosing frames
            // again while already in frame mode repeats the whole switch.
            activity.selectedResourceIndex = -1;
            activity.setInteractive(false);
            if(activity.dirty)
                activity.commitEdits();
            // action codes: 2 decor, 3 drawing, 5 photo frame, 7 label
            if(activity.actionCode == 2 && activity.container.getChildCount() > 1) {
                Bitmap bitmap = activity.getOriginalBitmap();
                activity.editImage.setBitmap(bitmap);
            } else if(activity.actionCode == 3 && activity.container.getChildCount() > 1) {
                Bitmap bitmap1 = activity.getDrawingBitmap(false);
                activity.editImage.setBitmap(bitmap1);
            } else if(activity.actionCode == 7 || activity.container.getChildCount() > 1) {
                Bitmap bitmap2 = activity.getEditedBitmap();
                activity.editImage.setBitmap(bitmap2);
            }
            activity.actionCode = 5;
            activity.effectCategory = -1;
            activity.resetTabs();
            activity.showPhotoFrameOptions();
            activity.secondaryListView.setAdapter(activity.adapterMap.get(R.id.btn_edit_frame));
            activity.createPreview();
            if(activity.undoButton.isEnabled() || activity.redoButton.isEnabled()) {
                activity.resetButton.setEnabled(true);
                activity.resetButtonAlt.setEnabled(true);
            }
            activity.log("ImageEditControlActivity", "photoFrameRunnable(): LEAVE.");
        }
    };
