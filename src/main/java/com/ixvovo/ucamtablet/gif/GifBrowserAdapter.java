/*
 * Grid adapter for the GIF browser. It shows a rounded thumbnail for each media id and, in
 * selection mode, a checked or unchecked mark. The item count comes from the id array, not from
 * the list data passed to the base adapter, and row views are reused through convertView. The
 * selection state lives on the browser: selectedPositions holds the position when an item is
 * chosen and -1 otherwise, and selectionMode turns the marks on.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.BitmapManager;

import com.ixvovo.ucamtablet.R;
import java.util.List;

class GifBrowserAdapter extends SimpleAdapter
{
    /**
     * View ids from the base mapping. Only the first one, the thumbnail image view, is used here.
     */
    private int[] toViewIds;
    final GifBrowser browser;
    private long[] itemIds;
    private Context mContext;
    private int layoutResource;

    public GifBrowserAdapter(GifBrowser browser, Context context, List data, int resource, String[] from, int[] to, long[] id)
    {
        super(context, data, resource, from, to);
        this.browser = browser;
        this.layoutResource = resource;
        this.toViewIds = to;
        this.itemIds = id;
        this.mContext = context;
    }

    /**
     * Entering selection mode first resets every slot up to getCount() to -1, so nothing starts
     * selected. Leaving it keeps the slots and only clears the flag.
     */
    public void setSelectionMode(boolean mode)
    {
        if (mode)
        {
            for (int i = 0; ; i++)
            {
                if (i >= getCount())
                {
                    browser.selectionMode = true;
                    return;
                }
                browser.selectedPositions[i] = -1;
            }
        }
        browser.selectionMode = false;
    }

    @Override
    public int getCount()
    {
        return this.itemIds.length;
    }

    @Override
    public long getItemId(int position)
    {
        // Returns the position itself as the row id, not the media id held in itemIds.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = this.browser.inflater.inflate(this.layoutResource, parent, false);
        }
        ImageView thumb_holder = (ImageView)convertView.findViewById(this.toViewIds[0]);
        long id = this.itemIds[position];
        Bitmap localBitmap;
        try
        {
            // Requests a thumbnail of kind 3 for this media id. Any Throwable is logged, and the
            // placeholder is used instead.
            localBitmap = BitmapManager.getInstance().getThumbnail(this.mContext.getContentResolver(), id, 3, BitmapRecycler.createDefaultDecodeOptions(), false);
        }
        catch (Throwable th)
        {
            Log.e("GIFBrowser", "microThumbBitmap got exception", th);
            localBitmap = null;
        }
        if (localBitmap != null)
        {
            // The corners are rounded using the browser's thumbnail padding. The background is
            // cleared so that a placeholder left on a reused view does not show behind the image.
            localBitmap = BitmapRecycler.getRoundedCornerBitmap(localBitmap, this.browser.thumbnailPadding);
            thumb_holder.setImageBitmap(localBitmap);
            thumb_holder.setBackgroundDrawable(null);
        }
        else
        {
            thumb_holder.setImageBitmap(null);
            thumb_holder.setBackgroundResource(R.drawable.thumbnail_placeholder);
        }

        ImageView uncheckedMark = (ImageView)convertView.findViewById(R.id.gif_browser_unchecked_mark);
        ImageView checkedMark = (ImageView)convertView.findViewById(R.id.gif_browser_checked_mark);
        if (this.browser.selectionMode)
        {
            if (this.browser.selectedPositions[position] == -1)
            {
                uncheckedMark.setVisibility(View.VISIBLE);
                checkedMark.setVisibility(View.INVISIBLE);
                return convertView;
            }
            checkedMark.setVisibility(View.VISIBLE);
            uncheckedMark.setVisibility(View.INVISIBLE);
            return convertView;
        }
        checkedMark.setVisibility(View.INVISIBLE);
        uncheckedMark.setVisibility(View.INVISIBLE);
        return convertView;
    }
}
