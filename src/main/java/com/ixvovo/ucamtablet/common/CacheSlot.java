/*
 * Holds one cache entry, a position and its bitmap, with mPos -1 meaning free.
 */
package com.ixvovo.ucamtablet.common;

import android.graphics.Bitmap;

public class CacheSlot {
    Bitmap mBitmap;
    int mPos;

    public CacheSlot() {
        this.clear();
    }

    public void clear() {
        this.mPos = -1;
        this.mBitmap = null;
    }
}
