/*
 * Switches the editor into effect mode: pending edits are committed, the previous mode's layers
 * are flattened into the edit image, a histogram of that image is computed and shown, then the
 * effect tab's adapter and a new preview are installed.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.widget.ListAdapter;

class  EffectRunnable implements Runnable {
        final ImageEditControlActivity activity;

        EffectRunnable(ImageEditControlActivity imageEditControlActivity) {
            activity = imageEditControlActivity;
        }

        public void run() {
            activity.log("ImageEditControlActivity", "effectRunnable(): ENTRY and actionCode is " + activity.actionCode);
            // action codes: 1 effect, 2 decor, 3 drawing, 7 label
            if(activity.actionCode != 1) {
                activity.effectCategory = -1;
                activity.setInteractive(false);
                if(activity.dirty)
                    activity.commitEdits();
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
                activity.actionCode = 1;
                activity.resetState();
                activity.selectedResourceIndex = -1;
                // The histogram is built after the bitmap swap so it reflects the flattened image,
                // not the one shown before.
                activity.histogram = AsyncTaskHelper.computeHistogram(activity.editImage.getBitmap());
                activity.refreshHistogram();
                activity.listView.setAdapter(activity.adapterMap.get(activity.effectTab.getId()));
                activity.createPreview();
                activity.log("ImageEditControlActivity", "effectRunnable(): LEAVE.");
            }
        }
    };
