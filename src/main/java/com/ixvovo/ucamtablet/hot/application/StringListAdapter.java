/*
 * Feeds a fixed String array into a list view, one inflated text row per entry, and marks one
 * chosen row by giving its text a different colour. setSelectedPosition changes that row and makes
 * the list redraw.
 */
package com.ixvovo.ucamtablet.hot.application;

import android.content.Context;
import com.ixvovo.ucamtablet.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class StringListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private String[] items;
    /**
     * -1 means no row is selected, so every row gets the normal colour.
     */
    private int selectedPosition = -1;
	
	public StringListAdapter(Context context, String[] items) {
		this.context = context;
		this.mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}
	
	public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        // Invalidating makes the list rebuild its rows so the colour change shows at once.
        notifyDataSetInvalidated();
    }
	
	@Override
	public int getCount() {
		if (this.items != null && this.items.length > 0) {
			return this.items.length;
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (items != null && position < items.length) {
			return items[position];
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hot_sub_menu_item, parent, false);
		}
		((TextView)convertView.findViewById(R.id.text1)).setText(items[position]);
		// Both branches set a colour because recycled rows keep the colour of the item they showed
		// before.
		if (selectedPosition != -1 && selectedPosition == position) {
		    ((TextView)convertView.findViewById(R.id.text1)).setTextColor(
		            context.getResources().getColor(R.color.text_color));
        } else {
            ((TextView)convertView.findViewById(R.id.text1)).setTextColor(
                    context.getResources().getColor(R.color.text_butt_color));
        }
		return convertView;
	}
}
