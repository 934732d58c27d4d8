/*
 * Keeps one bitmap array and a separate count for the whole application; the count is stored as
 * given rather than taken from the array length, and clearBitmaps drops both.
 */
package com.ixvovo.ucamtablet;

import android.app.Application;
import android.graphics.Bitmap;

public class UCamApplication extends Application {
    private int bitmapCount;
    private Bitmap[] bitmaps;

    public void setBitmaps(Bitmap[] bitmaps, int bitmapCount) {
        this.bitmaps = bitmaps;
        this.bitmapCount = bitmapCount;
    }

    public int getBitmapCount() {
        return bitmapCount;
    }

    public Bitmap[] getBitmaps() {
        return bitmaps;
    }

    public void clearBitmaps() {
        bitmaps = null;
        bitmapCount = 0;
    }
}
