/*
 * Backs a fixed nine-cell grid that collects photos for a puzzle. addPhoto scales each bitmap to
 * the thumbnail size, rounds its corners and appends it, its path and its URI to three parallel
 * lists. getView shows the thumbnail in filled positions and a numbered placeholder in the rest.
 * When the ninth photo arrives the puzzle screen is launched with all URIs, and clear recycles the
 * thumbnails and empties the lists.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvovo.ucamtablet.puzzle.PuzzleActivity;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
    // Adapter state
    private final int gridSize = 9;
    private LayoutInflater mInflater = null;
    Context mContext = null;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int cellSize = 0;
    /**
     * These three lists stay index-aligned: addPhoto appends to all of them and clear empties all
     * of them.
     */
    ArrayList imageNames = new ArrayList<String>();
    ArrayList imageUris = new ArrayList<Uri>();
    ArrayList thumbnails = new ArrayList<Bitmap>(); 

    RefreshCallback listener = null;

    /**
     * -1 means not yet computed; getThumbnailWidth and getThumbnailHeight fill both values on
     * first use.
     */
    private int mThumbnailWidth = -1;
    private int mThumbnailHeight = -1;
    
    public PhotoGridAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // initCellSize reads paddingRight, so initPadding must run first.
        initPadding();
        initCellSize();
    }

    private void initPadding() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.puzzle_button);
        // Half the button size: a 40x30 button gives paddingTop 15 and paddingRight 20.
        paddingTop = bm.getHeight() / 2;
        paddingRight = bm.getWidth() / 2;
        BitmapRecycler.recycleBitmap(bm);
    }
    
    private void initCellSize() {
    	BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.photo_thumbnail);
        // For example, a 100 px wide thumbnail drawable with paddingRight 20 gives a cell size of
        // 120.
        cellSize = bm.getWidth() + paddingRight;
        BitmapRecycler.recycleBitmap(bm);
    }
    
    /**
     * For example, a 106x106 drawable gives a 100x100 thumbnail.
     */
    private void initThumbnailSize() {
        Drawable d = mContext.getResources().getDrawable(R.drawable.photo_thumbnail);
        // Thumbnail size = cell background size - 6
        mThumbnailWidth = d.getIntrinsicWidth() - 6;
        mThumbnailHeight = d.getIntrinsicHeight() - 6;
    }

    /**
     * Null bitmaps are ignored, and so is any photo after the grid already holds nine.
     */
    public void addPhoto(Bitmap bitmap, Uri uri, String path) {
        if(null == bitmap || thumbnails.size() == gridSize) return;
        
        // Fit the cell size
        Bitmap fitedBm = null;
        // densityDpi / 160 is integer division, so 240 dpi gives a ratio of 1 and 320 dpi gives 2.
        float ratio = PreviewFrameLayout.mMetrics.densityDpi / 160;
        float radius = Compatible.isHighResolution()? 8*ratio : 4*ratio;
        if(bitmap.getWidth() == getThumbnailWidth() && bitmap.getHeight() == getThumbnailHeight()) {
            fitedBm = Bitmap.createBitmap(bitmap);
        } else {
            fitedBm = Bitmap.createScaledBitmap(bitmap, getThumbnailWidth(), getThumbnailHeight(), true);
        }
        fitedBm = BitmapRecycler.getRoundedCornerBitmap(fitedBm, radius);
        thumbnails.add(fitedBm);
        imageNames.add(path);
        imageUris.add(uri);
        // The ninth photo launches the puzzle right away, and the grid is refreshed after that.
        if(thumbnails.size() == gridSize) {
            openPuzzle();
        }
        notifyDataSetChanged();
    }

    public void setListener(RefreshCallback l) {
        listener = l;
    }

    /**
     * The listener is bound to a fixed index, so it is only valid while that position holds the
     * same photo.
     */
    public View.OnClickListener getClickListener(int index) {
        return new ThumbnailDeleteListener(this, index);
    }

    /**
     * Every stored thumbnail is recycled, so none of them may still be displayed or used
     * elsewhere.
     */
    public void clear() {
        int count = thumbnails.size();
        if(count == 0) return;
        
        for(int i = 0; i < count; i++) {
            BitmapRecycler.recycleBitmap((Bitmap)thumbnails.get(i));
        }
        thumbnails.clear();
        
        imageNames.clear();
        imageUris.clear();
        notifyDataSetChanged();
    }

    /**
     * Always nine cells, whatever the number of photos; positions past the photo count show
     * placeholders.
     */
    @Override
    public int getCount() {
        return gridSize;
    }

    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Label padding and the cell size are set only when the view is inflated; reused views
        // keep them.
        if(null == convertView) 
        {
            convertView = mInflater.inflate(R.layout.photo_thumbnail, parent, false);
            ((TextView) convertView.findViewById(R.id.photo_text)).setText(position + 1 + "");
            ((TextView) convertView.findViewById(R.id.photo_text)).setPadding(0, paddingTop, paddingRight, 0);
            ((ImageView) convertView.findViewById(R.id.photo_thumbnail)).setLayoutParams(new RelativeLayout.LayoutParams(cellSize, cellSize));
        }
        
        // Filled cells hide the number and show a delete icon; empty cells show the 1-based
        // position and the puzzle button.
        if(position < thumbnails.size()) {
            ((TextView) convertView.findViewById(R.id.photo_text)).setText("");
            ((ImageView) convertView.findViewById(R.id.photo_del)).setImageResource(R.drawable.photo_delete);
            ((ImageView) convertView.findViewById(R.id.photo_icon)).setImageBitmap((Bitmap) thumbnails.get(position));
            ((ImageView) convertView.findViewById(R.id.photo_icon)).setBackgroundResource(R.drawable.photo_thumbnail_selected);
        } else {
            ((TextView) convertView.findViewById(R.id.photo_text)).setText("" + (position + 1));
            ((ImageView) convertView.findViewById(R.id.photo_del)).setImageResource(R.drawable.puzzle_button);
            ((ImageView) convertView.findViewById(R.id.photo_icon)).setImageBitmap(null);
            ((ImageView) convertView.findViewById(R.id.photo_icon)).setBackgroundResource(R.drawable.photo_thumbnail);
        }
        
        return convertView;
    }

    public int getThumbnailWidth() {
        if(mThumbnailWidth == -1) initThumbnailSize();  
        return mThumbnailWidth;
    }
    
    public int getThumbnailHeight() {
        if(mThumbnailHeight == -1) initThumbnailSize();  
        return mThumbnailHeight;
    }
    
    public int getCellSize() {
    	return cellSize;
    }
    
    public int getPhotoCount() {
        return thumbnails.size();
    }
            
    /**
     * Also callable with fewer than nine photos; it sends whatever URIs are stored, as a
     * Parcelable array.
     */
    public void openPuzzle() {
        Intent i = new Intent(mContext, PuzzleActivity.class);
        i.putExtra("ucam.puzzle.IMAGES", (Parcelable[]) imageUris.toArray(new Uri[0]));
        mContext.startActivity(i);
    }
}
