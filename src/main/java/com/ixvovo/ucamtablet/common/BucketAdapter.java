/*
 * Backs the album grid. addAlbum and clear change the list silently, and the grid only sees the
 * change when refresh calls notifyDataSetChanged; removeItem notifies at once. Each cell is
 * inflated once and reused through the GridItemViewHolder kept in its tag.
 */
package com.ixvovo.ucamtablet.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.ucamtablet.R;

import java.util.ArrayList;

/**
 * The album grid: one cell per AlbumItem with its cover, name and picture count.
 */
class BucketAdapter extends BaseAdapter {
    /**
     * Raw list that must hold only AlbumItem objects; the casts in getBucketId and getView rely on
     * that.
     */
    final ArrayList mItems = new ArrayList();
    private final LayoutInflater inflater;

    BucketAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Does not notify the grid, so several adds can be made before one refresh.
     */
    void addAlbum(AlbumItem album) {
        mItems.add(album);
    }

    void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Also does not notify; the grid keeps showing the old count until refresh runs.
     */
    void clear() {
        mItems.clear();
    }

    String getBucketId(int position) {
        return ((AlbumItem) mItems.get(position)).bucketId;
    }

    void removeItem(int position) {
        mItems.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when removeItem drops an earlier album.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemViewHolder holder;
        // Only a new cell is inflated and has its three child views looked up; a recycled cell
        // brings its holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_album_item, parent, false);
            holder = new GridItemViewHolder(this);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.album_thumbnail);
            holder.titleText = (TextView) convertView.findViewById(R.id.album_title);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.album_count);
            convertView.setTag(holder);
        } else {
            holder = (GridItemViewHolder) convertView.getTag();
        }
        AlbumItem album = (AlbumItem) mItems.get(position);
        // Every field is rebound, so a reused cell never keeps the previous album's cover, name or
        // count.
        holder.thumbnail.setImageBitmap(album.thumbnail);
        holder.titleText.setText(album.mName);
        // String.valueOf is needed because setText given a bare int reads it as a string resource
        // id.
        holder.subtitleText.setText(String.valueOf(album.mCount));
        return convertView;
    }
}
