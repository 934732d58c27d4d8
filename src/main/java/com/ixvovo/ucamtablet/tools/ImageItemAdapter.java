/*
 * List adapter over a mixed list. ViewAttributes rows show a title view built from the attributes
 * plus a number, and IconItem rows show a drawable icon with its title text. The row layout id is
 * passed in, and each new row is inflated once with a holder kept in its tag. The second icon
 * appears only on attribute rows past position 3 while showIndex is set. Items of any other type
 * leave a reused row as it was.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.ucamtablet.R;

import java.util.ArrayList;

public class ImageItemAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList items;
    private LayoutInflater inflater;
    private int layoutId;
    private boolean showIndex;

    public ImageItemAdapter(Context context, ArrayList items, int layoutId, boolean showIndex) {
        mContext = context;
        this.items = items;
        this.layoutId = layoutId;
        this.showIndex = showIndex;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
        notifyDataSetChanged();
    }

    public boolean getShowIndex() {
        return showIndex;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if (null != items && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there are no items; a bad position in a non-empty list still throws
        // from ArrayList.get.
        if (null != items && items.size() > 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null != convertView) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(layoutId, parent, false);
            holder.firstIcon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.titleView = (TitleView) convertView.findViewById(R.id.item_icon_title);
            holder.textView = (TextView) convertView.findViewById(R.id.item_title);
            holder.secondIcon = (ImageView) convertView.findViewById(R.id.item_second_icon);

            convertView.setTag(holder);
        }

        Object o = items.get(position);
        if (o instanceof ViewAttributes) {
            // Both icon views get their visibility set in each branch, because a recycled row may
            // come from the other kind.
            holder.firstIcon.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            ViewAttributes attr = (ViewAttributes) o;
            holder.titleView.setTitle(attr, attr.getLabel(), true, 0);
            // The number is position minus 2, so position 2 shows 0 and position 5 shows 3.
            holder.textView.setText(position - 2 + "");
            // The second icon shows from position 4 onward, and only while showIndex is true.
            if ((true == showIndex) && (position > 3)) {
                holder.secondIcon.setVisibility(View.VISIBLE);
            } else {
                holder.secondIcon.setVisibility(View.GONE);
            }
        } else if (o instanceof IconItem) {
            holder.titleView.setVisibility(View.GONE);
            holder.firstIcon.setVisibility(View.VISIBLE);
            IconItem icon = (IconItem) o;
            holder.firstIcon.setImageResource(icon.iconResId);
            holder.textView.setText(icon.title);
            holder.secondIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

}
