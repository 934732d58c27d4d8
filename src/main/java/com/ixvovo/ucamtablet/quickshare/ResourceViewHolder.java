/*
 * Caches the icon and label views of one ResourceListAdapter row.
 */
package com.ixvovo.ucamtablet.quickshare;

import android.widget.ImageView;
import android.widget.TextView;

class ResourceViewHolder {
    ImageView icon;
    TextView text;
}
