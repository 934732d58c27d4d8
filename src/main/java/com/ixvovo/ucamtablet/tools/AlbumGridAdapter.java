/*
 * Shows one grid cell for each bitmap in an array. setFrames swaps the whole array and redraws.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixvovo.ucamtablet.R;

/**
 * Grid of preview bitmaps, one cell per bitmap (the GIF editor's effect variants).
 */
public class AlbumGridAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * An empty array keeps getCount at 0 before setFrames.
	 */
	private Bitmap[] frames = new Bitmap[0];

	public AlbumGridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setFrames(Bitmap[] frames) {
		// The array is kept as given, so later changes to it show on the next redraw.
		this.frames = frames;
		notifyDataSetChanged();
	}

	public int getCount() {
		return frames.length;
	}

	public Object getItem(int position) {
		return frames[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused. Otherwise a new one is inflated with the parent's layout
		// params and not attached.
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = (ImageView) inflater.inflate(R.layout.image_album_item, parent, false);
		}
		view.setImageBitmap(frames[position]);
		return view;
	}
}
