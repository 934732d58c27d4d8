/*
 * Feeds a grid of colour swatches from an int array and reports a tap through the listener set by
 * setOnColorChangedListener. The background of each swatch shows its colour.
 */
package com.ixvovo.ucamtablet.tools.brush;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The colour grid of the graffiti panel: one swatch per colour; a tap tells the
 * OnColorChangedListener.
 */
public class ImageLoadTarget extends BaseAdapter {
	private final LayoutInflater inflater;
	private final int layoutRes;
	private final int[] colors;
	final ColorCycle colorCycle;
	final BrushConfig config;
	/**
	 * May be null, in which case taps are ignored.
	 */
	private OnColorChangedListener listener;

	public ImageLoadTarget(Context context, int layoutRes, int[] colors, ColorCycle colorCycle, BrushConfig config) {
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.colors = colors;
		this.colorCycle = colorCycle;
		this.config = config;
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, parent, false);
			holder = new ImageViewHolder(this);
			// The inflated root itself is the swatch, so layoutRes must have an ImageView at its
			// root.
			holder.imageView = (ImageView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		holder.imageView.setBackgroundColor(colors[position]);
		// Set again on every bind, so a recycled view reports its new position's colour and not
		// the old one.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					// The listener is read at tap time, so one set after binding still gets the
					// taps.
					listener.onColorChanged(colors[position]);
				}
			}
		});
		return convertView;
	}
}
