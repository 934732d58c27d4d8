/*
 * Switches the editor back to basic-edit mode: it commits pending edits, flattens whatever the
 * previous mode left in the container into the edit image, then resets state, shows the basic
 * tab's adapter and rebuilds the preview.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.widget.ListAdapter;

class  BasicEditRunnable implements Runnable {
        final ImageEditControlActivity activity;

        BasicEditRunnable(ImageEditControlActivity imageEditControlActivity) {
            activity = imageEditControlActivity;
        }

        public void run() {
            activity.log("ImageEditControlActivity", "basicEditRunnable(): ENTRY, and actionCode is " + activity.actionCode);
            // action codes: 0 basic edit, 2 decor, 3 drawing, 7 label
            if(activity.actionCode != 0) {
                activity.setInteractive(false);
                if(activity.dirty)
                    activity.commitEdits();
                activity.selectedResourceIndex = -1;
                activity.effectCategory = -1;
                if(activity.actionCode == 2 && activity.container.getChildCount() > 1) {
                    Bitmap bitmap = activity.getOriginalBitmap();
                    activity.editImage.setBitmap(bitmap);
                } else if(activity.actionCode == 3 && activity.container.getChildCount() > 1) {
                    Bitmap bitmap1 = activity.getDrawingBitmap(false);
                    activity.editImage.setBitmap(bitmap1);
                    if(activity.brushEngine != null)
                        activity.brushEngine.clearAll();
                } else if(activity.actionCode == 7 || activity.container.getChildCount() > 1) {
                    Bitmap bitmap2 = activity.getEditedBitmap();
                    activity.editImage.setBitmap(bitmap2);
                }
                // The new mode is recorded before resetState, the adapter swap and createPreview
                // run.
                activity.actionCode = 0;
                activity.resetState();
                activity.listView.setAdapter(activity.adapterMap.get(activity.basicTab.getId()));
                activity.createPreview();
                activity.log("ImageEditControlActivity", "basicEditRunnable(): LEAVE.");
            }
        }
    };
