/*
 * Lists the labels of one kind for a picker, with one row per ViewAttributes and a trailing row
 * that leads elsewhere. Each row reuses the holder stored in its view tag. A TitleView draws kind
 * -1, a BalloonView draws kinds 0 and above, and a LabelView draws kind -2. An empty list still
 * yields the single extra row.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The label list of one kind (-1 titles, 0 balloons, -2 picture labels): each row shows the
 * label in its own view; the last row, with no label, leads to the download centre.
 */
public class ItemListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ViewAttributes> items;
    private final int kind;

    public ItemListAdapter(Context context, List<ViewAttributes> items, int kind) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.kind = kind;
    }

    public int getCount() {
        // One more than the number of labels; the extra last row is the download row.
        return items.size() + 1;
    }

    public Object getItem(int position) {
        // Null marks that last row, and getView relies on it.
        return position < items.size() ? items.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        OverlayViews views;
        if (convertView == null) {
            convertView = inflater.inflate(com.ixvovo.ucamtablet.R.layout.label_title_balloon_item, parent, false);
            views = new OverlayViews(this);
            views.textView = (TextView) convertView.findViewById(com.ixvovo.ucamtablet.R.id.item_title);
            views.titleView = (TitleView) convertView.findViewById(com.ixvovo.ucamtablet.R.id.item_icon_title);
            views.balloonView = (BalloonView) convertView.findViewById(com.ixvovo.ucamtablet.R.id.iv_balloon_image);
            views.labelView = (LabelView) convertView.findViewById(com.ixvovo.ucamtablet.R.id.item_label);
            views.placeholderView = convertView.findViewById(com.ixvovo.ucamtablet.R.id.item_second_icon);
            // The holder is kept as the tag, so recycled rows skip the view lookups.
            convertView.setTag(views);
        } else {
            views = (OverlayViews) convertView.getTag();
        }
        ViewAttributes a = (ViewAttributes) getItem(position);
        if (a == null) {
            // The placeholder row returns here and skips all the binding below.
            views.showPlaceholder();
            return convertView;
        }
        // A recycled row may last have been the placeholder or another kind, so every view's
        // visibility is set again on each bind.
        views.placeholderView.setVisibility(View.GONE);
        views.textView.setVisibility(View.VISIBLE);
        // Rows are numbered from 1.
        views.textView.setText(String.valueOf(position + 1));
        views.titleView.setVisibility(kind == -1 ? View.VISIBLE : View.GONE);
        // Any kind of 0 or more is treated as a balloon kind, and it is passed on to bind
        // unchanged.
        views.balloonView.setVisibility(kind >= 0 ? View.VISIBLE : View.GONE);
        views.labelView.setVisibility(kind == -2 ? View.VISIBLE : View.GONE);
        if (kind == -1) {
            views.titleView.setTitle(a, a.getText(), true, 0);
        } else if (kind >= 0) {
            views.balloonView.bind(a, a.getText(), a.getBalloonStyle(), kind);
        } else {
            // Any negative kind other than -1 ends up here and is drawn as a picture label, with
            // 90 as the last argument.
            views.labelView.setLabel(a, a.getText(), 90);
        }
        return convertView;
    }
}
