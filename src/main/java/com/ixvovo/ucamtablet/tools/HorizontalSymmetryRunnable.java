/*
 * Computes half-width geometry from the current edit image and hands it to the activity's
 * handleSymmetryAction.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;

class  HorizontalSymmetryRunnable implements Runnable {
        final ImageEditControlActivity activity;

        HorizontalSymmetryRunnable(ImageEditControlActivity imageEditControlActivity) {
            activity = imageEditControlActivity;
        }

        public void run() {
            activity.log("ImageEditControlActivity", "handleSymmetryHorizontalRightAction(): ENTRY.");
            Bitmap src = activity.editImage.getBitmap();
            int height = src.getHeight();
            // Integer division drops an odd last column: an 801-pixel-wide bitmap gives 400, which
            // is passed in two argument positions.
            int width = src.getWidth() / 2;
            activity.handleSymmetryAction(src, width, 0, width, height, 0, 0, -1);
            activity.log("ImageEditControlActivity", "handleSymmetryHorizontalRightAction(): LEAVE.");
        }
    };
