/*
 * Caches a grid cell's icon and checkbox; it is stored as the view's tag so click handlers reach
 * the checkbox directly.
 */
package com.ixvovo.ucamtablet.download.center;

import android.widget.CheckBox;
import android.widget.ImageView;

public final class ViewHolder
{
  final DownloadGridAdapter adapter;
  public ImageView icon;
  public CheckBox checkBox;
  
  public ViewHolder(DownloadGridAdapter adapter)
  {
    this.adapter = adapter;
  }
}
