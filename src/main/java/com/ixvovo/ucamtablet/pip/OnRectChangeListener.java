/*
 * Callback that receives a crop rectangle when a region reports a change.
 */
package com.ixvovo.ucamtablet.pip;

import android.graphics.Rect;

public interface OnRectChangeListener {
    void onRectChanged(Rect r);
}
