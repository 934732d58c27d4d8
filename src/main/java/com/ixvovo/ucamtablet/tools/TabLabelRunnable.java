/*
 * Switches the editor into label mode: it commits edits, flattens decor or drawing layers into the
 * edit image, shows the label options and adapter, and keeps the new preview in currentPreview. An
 * open popup helper is kept; a closed or missing one is replaced.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.widget.ListAdapter;

class  TabLabelRunnable implements Runnable {
        final ImageEditControlActivity activity;

        TabLabelRunnable(ImageEditControlActivity imageEditControlActivity) {
            activity = imageEditControlActivity;
        }

        public void run() {
            activity.log("ImageEditControlActivity", "tabLabelRunnable(): ENTRY and actionCode is " + activity.actionCode);
            // action codes: 2 decor, 3 drawing, 7 label
            if(activity.actionCode != 7) {
                if(activity.popupHelper == null || !activity.popupHelper.isOpened()) {
                    activity.popupHelper = new PopupHelper();
                }
                activity.selectedResourceIndex = -1;
                activity.setInteractive(false);
                if(activity.dirty)
                    activity.commitEdits();
                // Only decor and drawing layers are flattened; with no fallback branch, other
                // modes keep the current edit image.
                if(activity.actionCode == 2 && activity.container.getChildCount() > 1) {
                    Bitmap bitmap = activity.getOriginalBitmap();
                    activity.editImage.setBitmap(bitmap);
                } else if(activity.actionCode == 3 && activity.container.getChildCount() > 1) {
                    // Here the brush engine is cleared before the drawing bitmap is read, the
                    // reverse of the order in the basic, effect and resource switches.
                    if(activity.brushEngine != null)
                        activity.brushEngine.clearAll();
                    Bitmap bitmap1 = activity.getDrawingBitmap(false);
                    activity.editImage.setBitmap(bitmap1);
                }
                activity.actionCode = 7;
                activity.showLabelOptions(false);
                activity.listView.setAdapter(activity.adapterMap.get(activity.tabLabelView.getId()));
                activity.currentPreview = activity.createPreview();
                activity.log("ImageEditControlActivity", "tabLabelRunnable(): LEAVE.");
            }
        }
    };
