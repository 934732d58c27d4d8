/*
 * Supplies a fixed array of category names to a list and highlights one chosen row. The activity
 * sets the row through setSelectedPosition, which invalidates the list so that getView redraws
 * every row with either the selected or the normal background. getSelectedPosition lets other code
 * read the choice back.
 */
package com.ixvovo.ucamtablet.download.center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvovo.ucamtablet.R;

class ChoiceAdapter extends BaseAdapter
{
  final DownloadCenterActivity activity;
  private Context mContext;
  /**
   * -1 means no row is chosen, so every row gets the normal background.
   */
  private int selectedPosition = -1;
  private String[] items;
  private LayoutInflater mInflater;

  public ChoiceAdapter(DownloadCenterActivity activity, Context context, String[] items)
  {
    this.activity = activity;
    this.mContext = context;
    this.mInflater = ((LayoutInflater)this.mContext.getSystemService("layout_inflater"));
    this.items = items;
  }

  public void setSelectedPosition(int position)
  {
    this.selectedPosition = position;
    // Invalidating makes the list rebind all rows, which clears the highlight on the previously
    // chosen row.
    super.notifyDataSetInvalidated();
  }

  @Override
  public int getCount()
  {
    // A null or empty array gives zero rows.
    return (this.items != null) && (this.items.length > 0) ? this.items.length : 0;
  }

  @Override
  public Object getItem(int position)
  {
    Object obj = null;
    // A null array or a position at or past the end returns null.
    if ((this.items != null) && (position < this.items.length))
      obj = this.items[position];
    return obj;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
      convertView = this.mInflater.inflate(R.layout.listview_item_orientation_category, parent, false);
    ((TextView)convertView.findViewById(R.id.country_item_id)).setText(this.items[position]);
    // Recycled views keep their last background, so both branches set it.
    if ((this.selectedPosition != -1) && (this.selectedPosition == position))
    {
      convertView.setBackgroundResource(R.drawable.back_ground_list_item_selected);
      return convertView;
    }
    convertView.setBackgroundResource(R.drawable.back_ground_list_item_normal);
    return convertView;
  }

  public int getSelectedPosition()
  {
    return this.selectedPosition;
  }
}
