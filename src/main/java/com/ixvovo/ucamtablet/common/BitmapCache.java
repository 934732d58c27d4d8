/*
 * Single-method contract that views call to hand back bitmaps they drop, leaving the
 * keep-or-recycle choice to the implementor.
 */
package com.ixvovo.ucamtablet.common;

import android.graphics.Bitmap;

/** Takes back a bitmap a view no longer shows; it recycles what it does not keep. */
interface BitmapCache {
    void releaseBitmap(Bitmap bitmap);
}
