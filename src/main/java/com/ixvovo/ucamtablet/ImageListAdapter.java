/*
 * Adapts a list of ActivityInfoHolder entries to views inflated from the given layout, showing
 * each entry's icon in brush_image and its label in brush_text. A null or empty list gives a count
 * of zero.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ImageListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List items;
	private int layoutResId;
	
	public ImageListAdapter(Context context, int listResourse, List list) {
		this.mContext = context;
		this.layoutResId= listResourse;
		this.items = list;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {		
		return (null !=items &&items.size()> 0) ?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or empty; otherwise the position must lie within the
		// list.
		return (null !=items &&items.size()> 0) ?items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		ActivityInfoHolder item=(ActivityInfoHolder)items.get(position);
		// A recycled view is reused and only rebound; a new one is inflated without attaching it
		// to the parent, since the adapter view adds it itself.
		if(null==view){
			view= mInflater.inflate(layoutResId, parent,false);
		}
		ImageView imageView=(ImageView) view.findViewById(R.id.brush_image);
		imageView.setImageDrawable(item.icon);
		TextView title=(TextView) view.findViewById(R.id.brush_text);
		title.setText(item.label);
	
		return view;
	}

}
