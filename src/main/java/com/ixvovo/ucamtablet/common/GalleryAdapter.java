/*
 * Feeds a grid of image cells from a GalleryDataSource, sizing each cell from ScaledSpacing and
 * showing a placeholder until markLoaded reports that an image's thumbnail bitmap is ready.
 * Selection state lives in the static selectedItems map keyed by GalleryImage, shared by all
 * adapter instances, and checkboxes appear only in selection mode. Each state change calls
 * notifyDataSetChanged so the visible cells redraw through getView.
 */
package com.ixvovo.ucamtablet.common;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.gallery.GalleryDataSource;
import com.ixvovo.ucamtablet.gallery.GalleryImage;

import java.util.HashMap;
import java.util.Map;

public class GalleryAdapter extends BaseAdapter {
    /**
     * Keyed by GalleryImage; a TRUE value means the image's thumbnail bitmap is shown instead of
     * the placeholder. Emptied by clearLoadedFlags.
     */
    private HashMap loadedFlags;
    private ScaledSpacing sizes;
    private LayoutInflater mInflater;
    private GalleryDataSource images;
    private int layoutId;
    /**
     * Static, so its contents outlive any one adapter and are seen by every instance.
     */
    public static Map selectedItems = new HashMap();
    private boolean selectionMode = false;
    private boolean allSelected = false;

    GalleryAdapter(Context context, GalleryDataSource imageList, int resource,
            ScaledSpacing scale) {
        this.images = imageList;
        this.loadedFlags = new HashMap();

        this.layoutId = resource;
        this.sizes = scale;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns null for a missing list or an out-of-range position, e.g. position 5 in a list of 5.
     */
    public Uri getItemUri(int position) {
        if (images != null && position >= 0 && position < images.getCount()) {
            return images.getImageAt(position).getUri();
        } else {
            return null;
        }
    }
    
    public GalleryDataSource getImageList() {
        return this.images;
    }

    public void clearLoadedFlags() {
        loadedFlags.clear();
    }

    @Override
    public int getCount() {
        return images.getCount();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectableItemViewHolder holder;
        // Cells are inflated once and then reused; the holder is stored as the view tag so
        // recycled cells skip the findViewById lookups.
        if (convertView == null) {
            holder = new SelectableItemViewHolder(this);
            convertView = mInflater.inflate(layoutId, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(sizes.cellWidth, sizes.cellHeight));
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail_image);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.selectionBox);

            convertView.setTag(holder);
        } else {
            holder = (SelectableItemViewHolder) convertView.getTag();
        }

        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            // Whenever a cell is drawn outside selection mode the shared selection is emptied, so
            // picks do not survive leaving the mode.
            holder.checkBox.setVisibility(View.GONE);
            selectedItems.clear();
        }
        GalleryImage image = images.getImageAt(position);
        // Select-all puts every image of the group into selectedItems too.
        if (selectedItems.containsKey(image)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        if (Boolean.TRUE.equals(loadedFlags.get(image))) {
            holder.thumbnail.setImageBitmap(image.getThumbnailBitmap());
        } else {
            holder.thumbnail.setImageResource(R.drawable.loading_thumbnail);
        }
        return convertView;
    }

    /**
     * Called once a thumbnail is ready; the refresh makes getView swap the placeholder for the
     * bitmap.
     */
    public void markLoaded(GalleryImage image) {
        loadedFlags.put(image, true);
        notifyDataSetChanged();
    }

    /**
     * Switching mode in either direction resets allSelected.
     */
    public void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
        allSelected = false;
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean selected) {
        allSelected = selected;
        notifyDataSetChanged();
    }
}
