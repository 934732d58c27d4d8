/*
 * Runnable that calls handleSymmetryAction on the current bitmap with the values 0, 0, srcWidth
 * and halfHeight, then 0, halfHeight and 1.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;

class SymmetryVerticalUpTask implements Runnable {
    final ImageEditControlActivity activity;

    SymmetryVerticalUpTask(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.log("ImageEditControlActivity", "handleSymmetryVerticalUpAction(): ENTRY.");
        Bitmap srcBitmap;
        srcBitmap = this.activity.editImage.getBitmap();
        int srcWidth = srcBitmap.getWidth();
        // halfHeight uses integer division; a height of 101 gives 50, so the odd middle row is not
        // part of the values passed.
        int halfHeight = srcBitmap.getHeight() / 2;
        this.activity.handleSymmetryAction(srcBitmap, 0, 0, srcWidth, halfHeight, 0, halfHeight, 1);
        this.activity.log("ImageEditControlActivity", "handleSymmetryVerticalUpAction(): LEAVE.");
    }
}
