/*
 * Supplies list or grid cells, each showing a BalloonView bound to the shared attributes, text and
 * balloon style together with one value from the int array. Both the item and the ID at a position
 * are that value. Cells are reused through a BalloonHolder kept in the view tag, and setAttributes
 * swaps the attributes and notifies the adapter so every visible cell is rebound.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.ixvovo.ucamtablet.R;

public class ToolAdapter extends BaseAdapter {
    private Context mContext;
    private ViewAttributes attributes;
    private int[] values;
    private int layoutRes;
    private LayoutInflater mInflater;

    public ToolAdapter(Context context, ViewAttributes attrs, int[] values, int layout) {
        this.mContext = context;
        this.attributes = attrs;
        this.values = values;
        this.layoutRes = layout;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.mInflater = (LayoutInflater) this.mContext
                .getSystemService("layout_inflater");
    }

    public void setAttributes(ViewAttributes attrs) {
        this.attributes = attrs;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.values.length;
    }

    @Override
    public Object getItem(int position) {
        return this.values[position];
    }

    @Override
    public long getItemId(int position) {
        return (long) this.values[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BalloonHolder holder;
        // A recycled view already carries its holder in its tag, so the view lookup is skipped.
        if (convertView != null) {
            holder = (BalloonHolder) convertView.getTag();
        } else {
            holder = new BalloonHolder(this);
            // Inflating with attachToRoot false lets the AdapterView add the view itself while
            // parent still supplies the layout parameters.
            convertView = this.mInflater.inflate(this.layoutRes, parent,
                    false);
            holder.balloonView = (BalloonView) convertView
                    .findViewById(R.id.iv_balloon_image);
            convertView.setTag(holder);
        }

        // Binding runs for new and recycled cells alike, so a reused cell does not keep the value
        // of its previous position.
        holder.balloonView.bind(this.attributes, this.attributes
                .getText(), this.attributes.getBalloonStyle(), this.values[position]);
        return convertView;
    }
}
