/*
 * Switches the editor into texture mode, following the same steps as the photo-frame switch but
 * with the texture options and texture adapter in the secondary list.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;
import android.widget.ListAdapter;

import com.ixvovo.ucamtablet.R;

class  TextureRunnable implements Runnable {
        final ImageEditControlActivity activity;

        TextureRunnable(ImageEditControlActivity imageEditControlActivity) {
            activity = imageEditControlActivity;
        }

        public void run() {
            activity.log("ImageEditControlActivity", "textureRunnable(): ENTRY and actionCode is " + activity.actionCode);
            // There is no guard on the current code, so choosing texture again while in texture
            // mode commits and rebuilds again.
            activity.selectedResourceIndex = -1;
            activity.setInteractive(false);
            if(activity.dirty)
                activity.commitEdits();
            // action codes: 2 decor, 3 drawing, 6 texture, 7 label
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
            activity.actionCode = 6;
            activity.effectCategory = -1;
            activity.resetTabs();
            activity.showTextureOptions();
            activity.secondaryListView.setAdapter(activity.adapterMap.get(R.id.btn_edit_texture));
            activity.createPreview();
            // Reset is re-enabled when undo or redo is available, as in the frame switch.
            if(activity.undoButton.isEnabled() || activity.redoButton.isEnabled()) {
                activity.resetButton.setEnabled(true);
                activity.resetButtonAlt.setEnabled(true);
            }
            activity.log("ImageEditControlActivity", "textureRunnable(): LEAVE.");
        }
    };
