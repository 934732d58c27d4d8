/*
 * Runnable that calls handleSymmetryAction on the current bitmap with the values 0, halfHeight,
 * srcWidth and halfHeight, then 0, 0 and 1.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;

class SymmetryVerticalDownTask implements Runnable {
    final ImageEditControlActivity activity;

    SymmetryVerticalDownTask(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.log("ImageEditControlActivity", "handleSymmetryVerticalDownAction(): ENTRY.");
        Bitmap srcBitmap;
        srcBitmap = this.activity.editImage.getBitmap();
        int srcWidth = srcBitmap.getWidth();
        // halfHeight uses integer division; a height of 101 gives 50, so the values start at row
        // 50 and leave the last row out.
        int halfHeight = srcBitmap.getHeight() / 2;
        this.activity.handleSymmetryAction(srcBitmap, 0, halfHeight, srcWidth, halfHeight, 0, 0, 1);
        this.activity.log("ImageEditControlActivity", "handleSymmetryVerticalDownAction(): LEAVE.");
    }
}
