/*
 * Handles taps on the category list by first marking the tapped row selected in the activity's
 * adapter, then refreshing the category for row 0 and loading it for any later row.
 */
package com.ixvovo.ucamtablet.download.center;

import android.view.View;
import android.widget.AdapterView;

class CategoryClickListener implements AdapterView.OnItemClickListener {
  
  final DownloadCenterActivity activity;
  CategoryClickListener(DownloadCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    activity.categoryAdapter.setSelectedPosition(position);
    if (position == 0)
      this.activity.refreshCategory(position);
    else if (position > 0)
      this.activity.loadCategory(position);
  }
}
