/*
 * A Gallery adapter over the campaign list. Each item is a String[] of {title, banner url}.
 * getView asks the ThumbnailLoader for the banner with this adapter as callback, and when a banner
 * arrives the adapter redraws. A tap inserts the item's topic into the post text.
 */
package com.ixvovo.ucamtablet.sns;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;

import com.ixvovo.ucamtablet.download.center.DrawableCallback;
import com.ixvovo.ucamtablet.download.center.ThumbnailLoader;

import java.util.ArrayList;

/**
 * The campaign banners; a tap on one puts its topic ("#title#") into the post's text.
 */
class ActivityAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, DrawableCallback {
    final ShareActivity activity;
    final EditText contentEditText;
    /**
     * The list holds raw String[] pairs, as built by ActivityXmlHandler. It starts empty so
     * getCount is 0 before setActivities.
     */
    private ArrayList activities = new ArrayList();
    private final ThumbnailLoader loader = new ThumbnailLoader();

    ActivityAdapter(ShareActivity activity, EditText contentEditText) {
        this.activity = activity;
        this.contentEditText = contentEditText;
    }

    void setActivities(ArrayList activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is assumed to be a BannerImageView, since this adapter only creates
        // those.
        BannerImageView view = convertView != null ? (BannerImageView) convertView : new BannerImageView(activity);
        view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The loader is given this adapter as its DrawableCallback for the url at index 1.
        view.setImageDrawable(loader.fetchDrawable(((String[]) activities.get(position))[1], this));
        return view;
    }

    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        // Every load redraws the whole list, so getView asks the loader again for each visible
        // banner.
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The topic goes in at the cursor. When there is no selection (start -1), it is added at
        // the end. Example: title "Summer" inserts "#Summer#".
        contentEditText.getText().insert(contentEditText.getSelectionStart() < 0 ? contentEditText.length()
                : contentEditText.getSelectionStart(), "#" + ((String[]) activities.get(position))[0] + "#");
    }

    void release() {
        // Stops the loader. It should be called when the screen goes away.
        loader.shutdown();
    }
}
