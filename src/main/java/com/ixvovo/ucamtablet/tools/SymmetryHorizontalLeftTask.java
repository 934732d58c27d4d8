/*
 * Runnable that calls handleSymmetryAction on the current bitmap with the values 0, 0, halfWidth
 * and srcHeight, then halfWidth, 0 and -1.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;

class SymmetryHorizontalLeftTask implements Runnable {
    final ImageEditControlActivity activity;

    SymmetryHorizontalLeftTask(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.log("ImageEditControlActivity", "handleSymmetryHorizontalLeftAction(): ENTRY.");
        Bitmap srcBitmap;
        srcBitmap = this.activity.editImage.getBitmap();
        // halfWidth uses integer division, so an odd width loses its last column; for example, a
        // width of 101 gives 50.
        int halfWidth = srcBitmap.getWidth() / 2;
        int srcHeight = srcBitmap.getHeight();
        this.activity.handleSymmetryAction(srcBitmap, 0, 0, halfWidth, srcHeight, halfWidth, 0, -1);
        this.activity.log("ImageEditControlActivity", "handleSymmetryHorizontalLeftAction(): LEAVE.");
    }
}
