/*
 * Callback that asks a DownloadGridAdapter to redraw whenever a drawable arrives; it ignores both
 * the drawable and its URL.
 */
package com.ixvovo.ucamtablet.download.center;

import android.graphics.drawable.Drawable;

class NotifyCallback implements DrawableCallback {
    final DownloadGridAdapter adapter;

    NotifyCallback(DownloadGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        this.adapter.notifyDataSetChanged();
    }
}
