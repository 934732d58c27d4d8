package com.ixvovo.ucamtablet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * GridAdapter knows how to show a menu.
 *
 */
public class GridAdapter extends BaseAdapter {

    Context mContext;
    ArrayList items;

    private int startAngle;
    private int endAngle;

    private LayoutInflater mInflater;

    private MenuItemsDesc shutterItem = null;

    /* Position of the shutter item, used to reset its icon resource */
    private int shuuterPosition = -1;

    // Item selected
    private View selectedView;
    private int selectedPosition = -1;

    // Whether use animation when rotating
    private boolean animate = true;
    private int layoutId = -1;

    // When true the rotate animation has zero duration
    private boolean skipAnimation = false;

    // Value compared against 1.5 to choose the asset directory
    private float platformVersion;

    /* Resource category, e.g. decor/photoframe/texture/frame/puzzle */
    private String category;

    /* Asset directory used when platformVersion is less than 1.5 */
    private String legacyDir;
    /* Asset directory used when platformVersion is equal or greater than 1.5 */
    private String modernDir;

    private boolean useAltHighlight;
    private boolean noHighlight;

    /**
     * Creates a new GridAdapter.
     * 
     *
     * @param context The context to use
     * @param items List of menu items
     * @param rotation Rotation
     */
    public GridAdapter(Context context, ArrayList items, int rotation) {
        mContext = context;
        this.items = items;
        // Only the end angle is set here. startAngle stays 0 until setRotation is called.
        endAngle = rotation;
        mInflater = (LayoutInflater)mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Creates a new GridAdapter whose icons are loaded from assets or files.
     *
     *
     * @param context The context to use
     * @param items List of menu items
     * @param rotation Rotation
     * @param version Value compared against 1.5 to choose the asset directory
     * @param category Resource category
     * @param legacy Asset directory used when version is less than 1.5
     * @param modern Asset directory used when version is equal or greater than 1.5
     * @param layout The layout resource id
     */
    public GridAdapter(Context context, ArrayList items, int rotation, float version, String category, String legacy, String modern, int layout) {
        this(context, items, rotation);
        
        // Build thumbnails asset path
        platformVersion = version;
        this.category = category;
        legacyDir = legacy;
        modernDir = modern;
        
        // Build grid cell layout 
        layoutId = layout;
    }

    /**
     * Creates a new GridAdapter with a custom cell layout.
     *
     *
     * @param context The context to use
     * @param items List of menu items
     * @param rotation Rotation
     * @param layout The layout resource id
     * @param useAltHl Whether the selected item uses the alternate highlight
     */
    public GridAdapter(Context context, ArrayList items, int rotation, int layout, boolean useAltHl) {
        this(context, items, rotation);
        
        // Build grid cell layout 
        layoutId = layout;
        useAltHighlight = useAltHl;
    }
    
    public GridAdapter(Context context, ArrayList items, int rotation, boolean noHighlight) {
        this(context, items, rotation);
        this.noHighlight = noHighlight;
    }

    /**
     * Determines the rotation direction (clockwise or counter-clockwise)
     * based on the start/end angles
     * 
     * @param start The start angle value
     * @param end The end angle value
     */
    private void normalizeAngles(int start, int end) {

        // 0 to 270 becomes 360 to 270, a 90 degree turn instead of 270. Likewise 270 to 0 becomes
        // 270 to 360.
        if (start == 0 && end == 270) {
            startAngle = 360;
        }
        if (start == 270 && end == 0) {
            endAngle = 360;
        }
    }
    
    /**
     * Binds the item's properties to the layout views
     * 
     *
     * @param item The item to extract the icon/label used in the view
     * @param view The view to hold the icon/label
     */
    private void bindItem(final MenuItemsDesc item, final View view) {
        // A null item leaves the view as it is.
        if(null == item) return;
        
        switch(item.displayType) {
        case dt_normal:
        case dt_onoff:
        case dt_bar: {
            // Icon source order: resource id, then iconPath, then fallbackIconRes. With none of
            // these, the icon is hidden.
            if(item.iconId > 0) {
                ((ImageView)view.findViewById(R.id.icon_image)).setImageResource(item.iconId);
            } else if(item.iconPath != null) {
                InputStream is;
                try {
                	String path = item.iconPath;
                	// Versions 1.5 and above use modernDir. Lower versions use legacyDir.
                	if (this.platformVersion >= 1.5) {
                		// Paths that start with the directory name are read from
                		// saveDirectory/category on storage. Other paths come from assets under
                		// that directory, falling back to the raw path in assets.
                		if (path.startsWith(modernDir)) {
                			path = CameraActivity.saveDirectory + category + "/" + path;
                			is = new FileInputStream(path);
                		} else {
                			try {
                				path = modernDir + "/" + path;
                				is = this.mContext.getAssets().open(path);
                			} catch (FileNotFoundException e) {
                				is = this.mContext.getAssets().open(item.iconPath);
                			}
                		}
                 	} else {
                		if (path.startsWith(legacyDir)) {
                			path = CameraActivity.saveDirectory + category + "/" + path;
                			is = new FileInputStream(path);
                		} else {
                			try {
                				path = legacyDir + "/" + path;
                				is = this.mContext.getAssets().open(path);
                			} catch (FileNotFoundException e) {
                				is = this.mContext.getAssets().open(item.iconPath);
                			}
                		}
                	}
                	ImageView imageView = (ImageView)view.findViewById(R.id.icon_image);
                	Bitmap btm = BitmapRecycler.decodeBitmapFromStream(is);
                	imageView.setImageBitmap(btm);
                	is.close();
                	// Other categories keep -1, which in LayoutParams means MATCH_PARENT.
                	int size = -1;
                	if("decor".equals(category) || "photoframe".equals(category) || "texture".equals(category)) {
                		size = (int)(mContext.getResources().getDimension(R.dimen.CustomerMenuIconSize));
                	} else if("frame".equals(category) || "puzzle".equals(category)) {
                		size = (int)(mContext.getResources().getDimension(R.dimen.CustomerPuzzleMenuIconSize));
                	}
                	imageView.setLayoutParams(new RelativeLayout.LayoutParams(size, size)); 
                } catch (IOException e) {
                    // On a read failure the trace is printed and the title is still bound below.
                    e.printStackTrace();
                }
            } else if(item.fallbackIconRes > 0) {
                ((ImageView)view.findViewById(R.id.icon_image)).setImageResource(item.fallbackIconRes);
            } else {
                ((ImageView)view.findViewById(R.id.icon_image)).setVisibility(View.GONE);
            }
            
            final String title = item.title;
            if(title != null) {
                TextView text = (TextView)view.findViewById(R.id.icon_label);
                text.setVisibility(View.VISIBLE);
                text.setText(title);
            }
            break;
        }
        case dt_bmp: {
            ((ImageView)view.findViewById(R.id.icon_image)).setImageBitmap(item.bitmap);
            final String title = item.title;
            if(title != null) {
                TextView text = (TextView)view.findViewById(R.id.icon_label);
                text.setVisibility(View.VISIBLE);
                text.setText(title);
            }
            break;
        }
        case dt_twostr: {
            bindSpacedText(view, item.title);
            break;
        }
        case dt_size: {
            bindSizeText(view, item.title);
            break;
        }
        }
    }

    /**
     * Creates a new rotate animation.
     * 
     *
     * @return The {@link Animation} instance to be used in the grid
     */
    private Animation createRotateAnimation() {
        // Determines the rotation direction (clockwise or counter-clockwise)
        // based on the start/end angles
        normalizeAngles(startAngle, endAngle);

        Animation animation;

        // Both angles are negated, so increasing angles turn the view counter-clockwise about its
        // centre. A 0 to 90 setting animates from 0 to -90.
        animation = new RotateAnimation(
                -startAngle, -endAngle, //
                Animation.RELATIVE_TO_SELF, 0.5f, //
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Set by setSelection so a redraw jumps straight to the final angle. setRotation restores
        // the 500 ms duration.
        if (skipAnimation) {
            animation.setDuration(0);
        } else {
            animation.setDuration(500);
        }
        // Keeps the final rotation after the animation ends.
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Highlight the grid cell at the given position
     * 
     * @param position Position of the item
     * @param view The selected view
     * @param animate true will create rotate animation otherwise not
     */
    public void setSelection(int position, View view, boolean animate) {
        // The previous highlight is cleared only when a different view is selected.
        if (selectedView != null && view != selectedView && !noHighlight) {
            selectedView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (view != null && !noHighlight) view.setBackgroundResource(R.drawable.btn_highlight);
        selectedView = view;
        selectedPosition = position;
        this.animate = animate;
        // The invalidation below re-runs getView. Zero duration stops the cells from spinning
        // again.
        skipAnimation = true;
        notifyDataSetInvalidated();
    }

    /**
     * Set the {@link MenuItemsDesc} used by this adapter
     * 
     * @param index The position of the item
     * @param item The {@link MenuItemsDesc} instance to be updated
     */
    public void setItem(int index, MenuItemsDesc item) {
        items.set(index, item);
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public long getItemId(int position) {
        // The id is iconId when positive, otherwise fallbackIconRes. A null list gives 0.
        return items != null ? ((MenuItemsDesc)items.get(position)).iconId > 0 ? ((MenuItemsDesc)items.get(position)).iconId 
                                            : ((MenuItemsDesc)items.get(position)).fallbackIconRes : 0;
    }

    /**
     * Create a grid cell view based on the item type
     * 
     *
     * @param position Position of the item
     * @param convertView A view to reuse, or null
     * @param parent The cell's parent container
     * @return The created view based on the item's display type
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuItemsDesc item = (MenuItemsDesc)items.get(position);
        // A view is inflated only when none is passed in, so recycled views must come from the
        // same layout.
        if(null == convertView) {
        	if(layoutId > 0) {
        		convertView = mInflater.inflate(layoutId, parent, false);
        	} else {
              convertView = mInflater.inflate(R.layout.menu_item, parent, false);
            }
        }
        
        // Text-only types hide the icon. With the default layout, other types hide text_label.
        if(item.displayType == MenuItemsDesc.ItemDisplayType.dt_size || item.displayType == MenuItemsDesc.ItemDisplayType.dt_twostr) {
        	convertView.findViewById(R.id.icon_image).setVisibility(View.GONE);
        	convertView.findViewById(R.id.text_label).setVisibility(View.VISIBLE);
        } else {
        	if(layoutId < 0) {
        		convertView.findViewById(R.id.text_label).setVisibility(View.GONE);
        	}
        	convertView.findViewById(R.id.icon_image).setVisibility(View.VISIBLE);
        }

        // Remembers the shutter sound item and its position for setShutterSoundRes. The last match
        // bound wins.
        if (null != item.key 
			&& item.key.equals("sf_pref_camera_shuttersoundenable_key")) {
        	shutterItem = item;
            shuuterPosition = position;
        }

        if (selectedPosition != -1 && selectedPosition == position) {
        	if (noHighlight) {
        		convertView.setBackgroundResource(R.drawable.btn_press);
        	} else if (useAltHighlight) {
                convertView.setBackgroundResource(R.drawable.btn_highlight_2);
            } else {
            	convertView.setBackgroundResource(R.drawable.btn_highlight);
            }
            // selectedView follows the recycled view so setSelection can clear its highlight
            // later.
            selectedView = convertView;
        } else {
        	if (noHighlight) {
        		convertView.setBackgroundColor(Color.TRANSPARENT);
        	} else {
        		convertView.setBackgroundColor(Color.TRANSPARENT);
        	}
        }

        bindItem(item, convertView);
        if (animate) {
            Animation animation = createRotateAnimation();
            // The animation is applied only to LinearLayout or RelativeLayout roots.
            if (convertView instanceof LinearLayout
                || convertView instanceof RelativeLayout) {
                convertView.startAnimation(animation);
            }
        }

        return convertView;
    }
    
    void bindSpacedText(View view, String text) {
        // Splits at the first space: "10 sec" puts "10" in text_1 and "sec" in text_3. Text with
        // no space leaves the views unchanged.
        if(view == null || text == null) return;
        // The icon is replaced by two text views
        int spacePos = text.indexOf(' ');
        if(spacePos >= 0) {
            ((TextView)view.findViewById(R.id.text_1)).setText(text.substring(0, spacePos));
            ((TextView)view.findViewById(R.id.text_2)).setVisibility(View.INVISIBLE);
            if (mContext.getResources().getDisplayMetrics().density == 1
		&& !Compatible.isHighResolution()) {
                ((TextView)view.findViewById(R.id.text_2)).setTextSize(10);
            }
            ((TextView)view.findViewById(R.id.text_3)).setText(text.substring(spacePos+1));
            TextView lbl = (TextView)view.findViewById(R.id.icon_label);
            lbl.setVisibility(View.GONE);
            lbl.setText(null);
        }
    }
    
    void bindSizeText(View view, String text) {
        if(view == null || text == null) return;
        // The icon is replaced by three text views
        int spacePos = text.indexOf(120);
        if(spacePos >= 0) {
            ((TextView)view.findViewById(R.id.text_1)).setText(text.substring(0, spacePos));
            ((TextView)view.findViewById(R.id.text_2)).setText(text.substring(spacePos, spacePos+1));
            ((TextView)view.findViewById(R.id.text_2)).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.text_3)).setText(text.substring(spacePos+1));
            TextView lbl = (TextView)view.findViewById(R.id.icon_label);
            lbl.setVisibility(View.GONE);
            lbl.setText(null);
        }
    }
    
    /**
     * Updates the shutter item's icon resource
     * 
     * @param enableResId The icon resource id to use
     */
    public void setShutterSoundRes(int enableResId) {
        // Does nothing until getView has bound the shutter sound item.
        if (null != shutterItem && shuuterPosition >=0){
            shutterItem.fallbackIconRes = enableResId;
            setItem(shuuterPosition, shutterItem);
        }
    }

    /**
     * Updates the starting and ending angles for new rotation animation
     * 
     * @param start The angle in degree to be rotated from
     * @param end The angle in degree to be rotated to
     * @param useAnimation True will use rotate animation when menu is displayed
     */
    public void setRotation(int start, int end, boolean useAnimation) {
        // Nothing is notified here, so the new angles take effect on the next getView.
        startAngle = start;
        endAngle = end;
        animate = useAnimation;
        skipAnimation = false;
    }
}
