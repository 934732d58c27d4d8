/*
 * Holds the title, text and two icon views for one list row, plus the adapter that owns it, which
 * is fixed at construction.
 */
package com.ixvovo.ucamtablet.tools;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    TitleView titleView;
    TextView textView;
    ImageView firstIcon;
    ImageView secondIcon;
    final ImageItemAdapter owner;
    ViewHolder(ImageItemAdapter adapter) {
    	owner = adapter;
    }
}
