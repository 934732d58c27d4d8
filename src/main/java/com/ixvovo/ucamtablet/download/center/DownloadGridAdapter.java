/*
 * Feeds a grid of thumbnails with checkboxes from a list that mixes String names and TextBuffers
 * entries; for a TextBuffers entry the name comes from getPartC. Check state is kept in
 * checkedStates, keyed by position. getView looks each name up through ThumbnailLoader with one
 * shared callback and sets the icon only when a drawable comes back. releaseLoader shuts the
 * loader down, and clear calls it before emptying the list.
 */
package com.ixvovo.ucamtablet.download.center;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixvovo.ucamtablet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a list of items as thumbnails with a checkbox; items are either String names or
 * TextBuffers entries.
 */
public class DownloadGridAdapter extends BaseAdapter{


    private List items = new ArrayList();
    private Context mContext;
    /**
     * Keyed by item position, not by item. getView unboxes the value, so each shown position needs
     * an entry.
     */
    public Map<Integer, Boolean> checkedStates;
    private ThumbnailLoader imageLoader;
    private final int mLayoutId;
    /**
     * This one instance is passed to every fetch made from getView.
     */
    private final DrawableCallback loadCallback = new NotifyCallback(this);
    private GridView gridView;
    private LayoutInflater inflater;
    
    public DownloadGridAdapter(Context context,GridView aGridView) {
    	this(context,aGridView,R.layout.item_download_grid);
    }
    
    public DownloadGridAdapter(Context context,GridView aGridView,int aLayoutId) {
    	mContext = context;
    	gridView = aGridView;
        // A non-positive id falls back to the default layout; for example, passing 0 gives
        // R.layout.item_download_grid.
        if (aLayoutId <= 0) {
        	mLayoutId = R.layout.item_download_grid;
        } else {
        	mLayoutId = aLayoutId;
        }
        checkedStates = new HashMap<Integer, Boolean>();
        imageLoader = new ThumbnailLoader();
        inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    
    public void releaseLoader() {
        if (imageLoader != null) {
            imageLoader.shutdown();
        }
    }
    
    public void addItems(List moreItems) {
        items.addAll(moreItems);
        int size = items.size();
        // Writes an entry for every position, not only the new ones, so adding items also unchecks
        // earlier ones: with 3 items checked and 2 added, all 5 end up false.
        for (int i = 0; i < size; i++) {
            checkedStates.put(i, false);
        }
    }
    
    public void clear() {
        releaseLoader();
        items.clear();
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position out of range gives null instead of throwing.
		if (position >= 0 && position < items.size())
			return items.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// When the grid offers a recycled view, it and its holder are reused; otherwise the layout
		// is inflated and the two child views are cached in the tag.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(mLayoutId, parent, false);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.download_icon);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.download_checkBox);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
        if (position < items.size()) {
            Object file = items.get(position);
            // Stays null for an item that is neither a String nor a TextBuffers, and is still
            // passed to the loader.
            String name = null;
            if (file instanceof String) {
				name = (String) file;
			}else if (file instanceof TextBuffers) {
				TextBuffers shapeCfg = (TextBuffers) file;
				name = shapeCfg.getPartC();
			}
            
            holder.checkBox.setChecked(checkedStates.get(position));
            Drawable cachedImage = null;          

            cachedImage = imageLoader.fetchDrawable(name, loadCallback);
            if (cachedImage != null) {
                holder.icon.setImageDrawable(cachedImage);
            }
            
            return convertView;
        }
        
        // No view for positions beyond the loaded items
        return null;
	}
	
	
}
