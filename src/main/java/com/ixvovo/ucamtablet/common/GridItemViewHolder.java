/*
 * Holds one album grid item's thumbnail and its title and subtitle text views, together with the
 * BucketAdapter it belongs to.
 */
package com.ixvovo.ucamtablet.common;

import android.widget.ImageView;
import android.widget.TextView;

final class GridItemViewHolder {
    ImageView thumbnail;
    TextView titleText;
    TextView subtitleText;
    final BucketAdapter adapter;

    GridItemViewHolder(BucketAdapter adapter) {
        this.adapter = adapter;
    }
}
