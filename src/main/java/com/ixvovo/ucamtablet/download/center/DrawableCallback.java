/*
 * Callback that receives a loaded Drawable along with a string passed alongside it.
 */
package com.ixvovo.ucamtablet.download.center;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    void onDrawableLoaded(Drawable drawable, String str);
}
