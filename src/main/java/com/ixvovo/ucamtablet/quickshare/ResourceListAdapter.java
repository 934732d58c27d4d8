/*
 * Adapter over parallel arrays of drawable ids and labels, giving one row per icon with its label
 * beside it; CaptureActivity uses it for the result popup's action list. Rows are recycled through
 * a ResourceViewHolder stored as the view's tag.
 */
package com.ixvovo.ucamtablet.quickshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.ucamtablet.R;

public class ResourceListAdapter extends BaseAdapter {
    private int[] iconIds;
    private String[] labels;
    private Context mContext;

    private LayoutInflater mInflater;

    public ResourceListAdapter(Context con, int[] icons, String[] texts) {
        mContext = con;
        iconIds = icons;
        labels = texts;

        mInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        // The row count comes from the icon array, so labels must have at least as many entries or
        // getView throws.
        return iconIds.length;
    }

    public Object getItem(int position) {
        // Returns the icon's resource id, boxed, as the item.
        return iconIds[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View cv, ViewGroup parent) {
        View view;
        ResourceViewHolder holder;
        if (cv == null) {
            // Inflated with no parent, so the layout parameters on the layout's root are not
            // applied.
            view = mInflater.inflate(R.layout.result_action_item, null);
            holder = new ResourceViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.result_action_icon);
            holder.text = (TextView) view.findViewById(R.id.result_action_text);
            view.setTag(holder);
        } else {
            view = cv;
            holder = (ResourceViewHolder) cv.getTag();
        }
        holder.icon.setImageResource(iconIds[position]);
        holder.text.setText(labels[position]);

        return view;
    }
}
