/*
 * Caches one list row's title, subtitle, icon and button views and its owning AppListView, so they
 * aren't looked up again.
 */
package com.ixvovo.ucamtablet.hot.application;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
    public ImageButton actionButton;
    final AppListView appListView;

    public ViewHolder(AppListView appListView) {
        this.appListView = appListView;
    }
}
