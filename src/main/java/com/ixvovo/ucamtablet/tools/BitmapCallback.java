/*
 * Callback interface that receives a Bitmap once it is ready.
 */
package com.ixvovo.ucamtablet.tools;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
