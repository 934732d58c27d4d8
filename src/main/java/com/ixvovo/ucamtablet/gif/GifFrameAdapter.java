/*
 * Adapter for a strip of GIF frames that works in one of two ways. With no data list it shows one
 * image per entry of frameBitmaps and marks frames whose flag is -1. With a list it binds each
 * map's values to the item views and highlights the selected row. getCount chooses the way, so
 * getView relies on getCount having run first. moveFrame reorders the activity's original and
 * edited frames, the optional raw frame data and the flags together, then refreshes the views.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixvovo.ucamtablet.R;

import java.util.List;
import java.util.Map;

class GifFrameAdapter extends SimpleAdapter {

	private List items;

	private String[] fromKeys;

	/**
	 * Row drawn with the selected background in list mode; it is compared with each position and
	 * never checked against bounds.
	 */
	private int selectedIndex;

	/**
	 * Set by getCount and read by getView; true when a data list was supplied.
	 */
	private boolean usingList;

	private int itemLayoutId;

	private int[] viewIds;

	private Bitmap[] frameBitmaps;

	/**
	 * Per-frame flags: -1 marks a deleted frame, and moveFrame resets any other value to the
	 * frame's new index.
	 */
	private int[] frameFlags;

	private boolean showImages = true;

	/**
	 * Hold the last non-flag bitmaps taken from a source slot. They persist between calls, so a
	 * move with useSaved true can place bitmaps saved by an earlier move.
	 */
	private Bitmap savedBitmapOne = null;

	private Bitmap savedBitmapTwo = null;

	final GIFEditActivity activity;

	public GifFrameAdapter(GIFEditActivity mEditActivity, Context context, List data,
			int resource, String[] from, int[] to, Bitmap[] bitmaps) {
		super(context, data, resource, from, to);
		activity = mEditActivity;
		items = data;
		itemLayoutId = resource;
		viewIds = to;
		fromKeys = from;
		frameBitmaps = bitmaps;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	/**
	 * Moves the entry at from to index to and shifts the entries between by one. For example, from
	 * 1 to 3 copies slot 2 into 1 and slot 3 into 2, then fills slot 3 with the saved entry.
	 * originalFrames[from] and editedFrames[from] must be non-null because equals is called on
	 * them.
	 */
	public void moveFrame(int from, int to, boolean useSaved, Bitmap flag) {
		boolean moveLeft = (from >= to);
		Bitmap bitmapA = activity.originalFrames[from];
		Bitmap bitmapB = activity.editedFrames[from];
		if (!bitmapA.equals(flag)) {
			savedBitmapOne = bitmapA;
		}
		if (!bitmapB.equals(flag)) {
			savedBitmapTwo = bitmapB;
		}
		byte[] savedFrameData = null;
		// frameData is moved only when present and non-empty, and it must then hold every index
		// from from through to.
		if (activity.frameData != null && activity.frameData.size() > 0) {
			savedFrameData = (byte[]) activity.frameData.get(from);
		}
		int deleteFlag = frameFlags[from];
		if (moveLeft) {
			for (int i = from; i > to; i--) {
				activity.originalFrames[i] = activity.originalFrames[i - 1];
				activity.editedFrames[i] = activity.editedFrames[i - 1];
				if (activity.frameData != null && activity.frameData.size() > 0) {
					activity.frameData.set(i, activity.frameData.get(i - 1));
				}
				// Shifted frames keep their -1 mark, and every other shifted frame is renumbered
				// to its new index.
				if (frameFlags[i - 1] == -1) {
					frameFlags[i] = -1;
				} else {
					frameFlags[i] = i;
				}
			}
		} else {
			for (int i = from; i < to; i++) {
				activity.originalFrames[i] = activity.originalFrames[i + 1];
				activity.editedFrames[i] = activity.editedFrames[i + 1];
				if (activity.frameData != null && activity.frameData.size() > 0) {
					activity.frameData.set(i, activity.frameData.get(i + 1));
				}
				if (frameFlags[i + 1] == -1) {
					frameFlags[i] = -1;
				} else {
					frameFlags[i] = i;
				}
			}
		}
		// With useSaved false, the destination gets the flag bitmap in both arrays instead of the
		// moved frame's bitmaps.
		if (useSaved) {
			activity.originalFrames[to] = savedBitmapOne;
			activity.editedFrames[to] = savedBitmapTwo;
		} else {

			activity.originalFrames[to] = flag;
			activity.editedFrames[to] = flag;
		}
		if (activity.frameData != null && activity.frameData.size() > 0) {
			activity.frameData.set(to, savedFrameData);
		}
		if (deleteFlag == -1) {
			frameFlags[to] = -1;
		} else {
			frameFlags[to] = to;
		}
		notifyDataSetChanged();
	}

	public void setFrameBitmaps(Bitmap[] bitmaps) {
		frameBitmaps = bitmaps;
	}

	public void setFrameFlags(int[] flags) {
		frameFlags = flags;
	}

	@Override
	public int getCount() {
		int count;
		if (items == null) {
			usingList = false;
			// Bitmap mode needs frameBitmaps to be non-null.
			count = frameBitmaps.length;
		} else {
			usingList = true;
			count = items.size();
		}
		return count;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = activity.inflater.inflate(itemLayoutId, parent, false);
		}
		if (!usingList) {
			ImageView delFlag = (ImageView) v.findViewById(R.id.gif_edit_delete_flag);
            if (frameFlags != null && frameFlags[position] == -1) {
            	delFlag.setVisibility(View.VISIBLE);
            } else {
            	delFlag.setVisibility(View.GONE);
            }
			ImageView view = (ImageView) v.findViewById(viewIds[0]);
			// A recycled bitmap, or images turned off, clears the view so a reused row shows no
			// stale picture.
			if (showImages && frameBitmaps[position] != null
					&& !frameBitmaps[position].isRecycled()) {
				view.setImageBitmap(frameBitmaps[position]);
			} else {
				view.setImageBitmap(null);
			}
		} else {
			if (selectedIndex == position) {
				v.setBackgroundResource(R.drawable.bg_frame_selected);
			} else {
				v.setBackgroundColor(Color.TRANSPARENT);
			}
			Map data = (Map) items.get(position);
			int len = viewIds.length;

			for (int i = 0; i < len; i++) {
				Object dataValue = data.get(fromKeys[i]);
				View viewItem = v.findViewById(viewIds[i]);
				String text = dataValue == null ? "" : dataValue.toString();
				if (text == null) {
					text = "";
				}
				if (viewItem instanceof ImageView) {
					// The map value for an image view must be an Integer, which setViewImage
					// receives.
					setViewImage((ImageView) viewItem, (Integer) dataValue);
				} else {
					// The value under the key "playmode" is never shown; its view is hidden.
					if (fromKeys[i].equals("playmode")) {
						viewItem.setVisibility(View.GONE);
					} else {
						setViewText((TextView) viewItem, text);
					}
				}
			}
		}
		return v;
	}

	public void setShowImages(boolean show) {
		showImages = show;
	}

}
