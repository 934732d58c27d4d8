/*
 * Runnable that hands the stored rotated bitmap and reset flag to the view's setImageRotatedBitmap
 * when it runs, so the call can be posted for later execution.
 */
package com.ixvovo.ucamtablet.tools;

class RotatedBitmapSetter implements Runnable {
    final ImageViewTouchBase view;
    final RotatedBitmap bitmap;
    final boolean reset;

    RotatedBitmapSetter(ImageViewTouchBase view, RotatedBitmap bitmap, boolean reset) { 
        this.view = view; 
        this.bitmap = bitmap;
        this.reset = reset;
    }

    @Override
    public void run() { 
        view.setImageRotatedBitmap(bitmap, reset); 
    }
}
