/*
 * Toggles the tapped grid cell's checkbox and keeps the adapter's checked state by position, the
 * activity's selected list and the button states in step.
 */
package com.ixvovo.ucamtablet.download.center;

import android.view.View;
import android.widget.AdapterView;

import com.ixvovo.ucamtablet.BitmapRecycler;

class ItemCheckClickListener implements AdapterView.OnItemClickListener {
    final DownloadCenterActivity activity;
    
    ItemCheckClickListener(DownloadCenterActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      Object item = this.activity.gridItems.get(position);
      ViewHolder holder = (ViewHolder)view.getTag();
      holder.checkBox.toggle();
      this.activity.gridAdapter.checkedStates.put(position, holder.checkBox.isChecked());
      // Membership follows the toggle: an item already selected is removed, otherwise it is added.
      if (this.activity.selectedItems.contains(item))
        this.activity.selectedItems.remove(item);
      else
        this.activity.selectedItems.add(item);
      BitmapRecycler.updateButtonsEnabled(this.activity, this.activity.selectedItems);
      // Select-all stays enabled until all mItemCount items are selected.
      this.activity.selectAllButton.setEnabled(this.activity.selectedItems.size() != this.activity.mItemCount);
    }
  }
