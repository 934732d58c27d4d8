/*
 * Switches the editor into resource mode for the given resource names: it commits edits, flattens
 * drawing or overlay layers into the edit image, turns on resourceMode, sets up paging from the
 * resource count, and shows the resource adapter with a new preview.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.widget.ListAdapter;

import com.ixvovo.ucamtablet.R;

class  ResourceEditRunnable implements Runnable {
        final ImageEditControlActivity activity;
        final String[] resources;

        ResourceEditRunnable(ImageEditControlActivity imageEditControlActivity, String as[]) {
            activity = imageEditControlActivity;
            resources = as;
        }

        public void run() {
            activity.log("ImageEditControlActivity", "btn_edit_resource(): ENTRY and actionCode is " + activity.actionCode);
            // action codes: 2 decor, 3 drawing, 5 photo frame, 6 texture, 7 label, 8 resource
            if(activity.actionCode != 8 && activity.actionCode != 2 && activity.actionCode != 6 && activity.actionCode != 5) {
                activity.selectedResourceIndex = -1;
                activity.effectCategory = -1;
                activity.setInteractive(false);
                if(activity.dirty)
                    activity.commitEdits();
                if(activity.actionCode == 3 && activity.container.getChildCount() > 1) {
                    Bitmap bitmap = activity.getDrawingBitmap(false);
                    activity.editImage.setBitmap(bitmap);
                    if(activity.brushEngine != null)
                        activity.brushEngine.clearAll();
                } else if(activity.actionCode == 7 || activity.container.getChildCount() > 1) {
                    Bitmap bitmap1 = activity.getEditedBitmap();
                    activity.editImage.setBitmap(bitmap1);
                }
                activity.resourceMode = true;
                activity.actionCode = 8;
                // Paging uses the resource count with a fixed second value of 5, e.g. 12 names
                // give setupPaging(12, 5).
                activity.setupPaging(resources.length, 5);
                activity.listView.setAdapter(activity.adapterMap.get(R.id.btn_edit_resource));
                activity.createPreview();
                // Reset is enabled when either undo or redo is.
                if(activity.undoButton.isEnabled() || activity.redoButton.isEnabled()) {
                    activity.resetButton.setEnabled(true);
                    activity.resetButtonAlt.setEnabled(true);
                }
                activity.log("ImageEditControlActivity", "btn_edit_resource(): LEAVE.");
            }
        }
    };
