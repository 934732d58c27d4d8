/*
 * Caches the icon and name views of one FileListAdapter row, kept as that row's tag.
 */
package com.ixvovo.ucamtablet.quickshare;

import android.widget.ImageView;
import android.widget.TextView;

public final class FileViewHolder {
    public ImageView icon;
    public TextView nameText;
    final FileListAdapter adapter;

    public FileViewHolder(FileListAdapter ada) {
        adapter = ada;
    }
}
