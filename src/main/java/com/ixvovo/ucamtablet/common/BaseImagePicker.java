package com.ixvovo.ucamtablet.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvovo.ucamtablet.ImageManager;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.gallery.GalleryDataSource;
import com.ixvovo.ucamtablet.gallery.GalleryImage;
import com.ixvovo.ucamtablet.gallery.MediaList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The pictures of one album, grouped by day. Entry "normal" browses: a tap opens the viewer, a
 * long press drags a picture to the drop bar to delete it, "Select" deletes several. Other
 * entries pick: one tap returns the picture when the limit is 1, else pictures are selected and
 * "Done" returns them. Subclasses say what a pick does.
 */
public class BaseImagePicker extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static boolean sDragging;

    ViewGroup contentLayout;
    GalleryDataSource imageList;
    int selectedIndex;
    GalleryAdapter currentAdapter;
    final List selectedImages = new ArrayList();
    View actionButton;
    int maxSelection = Integer.MAX_VALUE;
    private View deleteButton;
    private View dropBar;
    private boolean selectionMode;
    private String bucketId;
    private ScaledSpacing spacing;
    private PickerLoaderThread loader;
    private final HashMap<GalleryDataSource, GalleryAdapter> groupAdapters = new HashMap<GalleryDataSource, GalleryAdapter>();
    final Handler mHandler = new Handler();

    /** The media kinds listed: 1 images, 4 videos (the album's "mediaTypes"). */
    protected int getPickMode() {
        return getIntent().getIntExtra("mediaTypes", 1);
    }

    /** The most pictures a pick may return; -1 for no limit. */
    protected int getMaxImageCount() {
        return getIntent().getIntExtra("Extra.Image.MaxLimit", -1);
    }

    protected int getMinCount() {
        return 1;
    }

    protected void onImagePicked(GalleryImage image) {
        onImagesPicked(java.util.Collections.singletonList(image));
    }

    protected void onImagesPicked(List<GalleryImage> images) {
    }

    String getMode() {
        String entry = getIntent().getStringExtra("extra_image_entry");
        return entry == null ? "normal" : entry;
    }

    boolean isSelectionMode() {
        return selectionMode;
    }

    /** True when the picker lists all pictures rather than one album. */
    boolean isShowingImages() {
        return bucketId == null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_image_picker);
        bucketId = getIntent().getStringExtra("extra_image_bucket_id");
        spacing = new ScaledSpacing(96, 96, 4, 4, getResources().getDisplayMetrics());
        contentLayout = (ViewGroup) findViewById(R.id.picker_content);
        dropBar = findViewById(R.id.picker_drop_bar);
        deleteButton = findViewById(R.id.browseImagesBtn);
        actionButton = findViewById(R.id.captureImageBtn);
        deleteButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        findViewById(R.id.picker_select_mode).setOnClickListener(this);
        findViewById(R.id.picker_scroll).setOnTouchListener(new PickerTouchListenerAlt(this));
        boolean normal = getMode().equals("normal");
        findViewById(R.id.picker_select_mode).setVisibility(normal ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(normal ? View.VISIBLE : View.GONE);
        actionButton.setVisibility(normal ? View.GONE : View.VISIBLE);
        selectionMode = !normal && getMaxImageCount() != 1;
        startLoader();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // read here: a subclass may learn its limit in its own onResume
        int max = getMaxImageCount();
        maxSelection = max == -1 ? Integer.MAX_VALUE : max;
    }

    private void startLoader() {
        if (loader != null) {
            try {
                loader.join();
            } catch (InterruptedException e) {
                return;
            }
        }
        loader = new PickerLoaderThread(this);
        loader.start();
    }

    /** Loader thread: lists the album, posts one group per day, then loads the thumbnails. */
    void loadImages() {
        mHandler.post(new PickerClearViewsRunnable(this));
        if (imageList == null) {
            imageList = ImageManager.queryImages(getContentResolver(), ImageManager.DataLocation.ALL, getPickMode(), 2, bucketId);
        }
        GalleryDataSource list = imageList;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        ArrayList<MediaList> groups = new ArrayList<MediaList>();
        String last = null;
        for (int i = 0; i < list.getCount(); i++) {
            GalleryImage image = list.getImageAt(i);
            String day = format.format(new Date(image.getDateTaken()));
            if (!day.equals(last)) {
                groups.add(new MediaList(getContentResolver()));
                mHandler.post(new PickerDelayedAddRunnable(this, day, groups.get(groups.size() - 1), format));
                last = day;
            }
            groups.get(groups.size() - 1).add(image);
        }
        for (MediaList group : groups) {
            GalleryAdapter adapter = adapterFor(group, R.layout.gallery_timeview_thumbnail_item);
            for (int i = 0; i < group.getCount(); i++) {
                group.getImageAt(i).getThumbnailBitmap();
                mHandler.post(new ItemLoadRunnable(this, adapter, group.getImageAt(i)));
            }
        }
    }

    private synchronized GalleryAdapter adapterFor(GalleryDataSource list, int itemLayoutRes) {
        GalleryAdapter adapter = groupAdapters.get(list);
        if (adapter == null) {
            adapter = new GalleryAdapter(this, list, itemLayoutRes, spacing);
            groupAdapters.put(list, adapter);
        }
        return adapter;
    }

    /** Adds a day's group: its title, "select all" and a grid tall enough for all its cells. */
    void addGroup(String title, GalleryDataSource list, SimpleDateFormat format, int itemLayoutRes) {
        View group = getLayoutInflater().inflate(R.layout.common_timeview_item, contentLayout, false);
        ((TextView) group.findViewById(R.id.group_title)).setText(title);
        GalleryAdapter adapter = adapterFor(list, itemLayoutRes);
        adapter.setSelectionMode(selectionMode);
        View selectAll = group.findViewById(R.id.group_select_all);
        selectAll.setOnClickListener(new SelectAllClickListener(this, new SelectionState(adapter)));
        selectAll.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        GridView grid = (GridView) group.findViewById(R.id.group_grid);
        grid.setAdapter(adapter);
        grid.getLayoutParams().height = (list.getCount() + 3) / 4 * (spacing.cellHeight + spacing.spacing);
        grid.setOnItemClickListener(this);
        grid.setOnItemLongClickListener(new PickerLongClickListener(this));
        grid.setOnTouchListener(new PickerTouchListener(this));
        contentLayout.addView(group);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GalleryAdapter adapter = (GalleryAdapter) parent.getAdapter();
        GalleryImage image = adapter.getImageList().getImageAt(position);
        if (getMode().equals("normal") && !selectionMode) {
            Intent intent = new Intent(this, ViewImage.class);
            intent.putExtra("extra_image_list", ImageManager.createListParam(ImageManager.DataLocation.ALL, getPickMode(), 2, bucketId));
            intent.putExtra("extra_image_bucket_id", bucketId);
            intent.setData(image.getUri());
            startActivity(intent);
        } else if (!selectionMode) {
            onImagePicked(image);
        } else if (selectedImages.remove(image)) {
            GalleryAdapter.selectedItems.remove(image);
            ((CheckBox) view.findViewById(R.id.selectionBox)).setChecked(false);
        } else if (getMaxImageCount() != -1 && selectedImages.size() >= getMaxImageCount()) {
            Toast.makeText(this, R.string.max_limit, Toast.LENGTH_SHORT).show();
        } else {
            selectedImages.add(image);
            GalleryAdapter.selectedItems.put(image, true);
            ((CheckBox) view.findViewById(R.id.selectionBox)).setChecked(true);
        }
        com.ixvovo.ucamtablet.quickshare.NetworkUtils.setButtonsEnabled(this, selectedImages);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picker_select_mode) {
            setSelectionMode(!selectionMode);
        } else if (v == deleteButton) {
            ConfirmDialogs.show(this, new PickerUrisRunnable(this), selectedImages.size() == 1 ? 1 : 2);
        } else if (selectedImages.size() < getMinCount()) {
            Toast.makeText(this, getString(R.string.min_limit, getMinCount()), Toast.LENGTH_SHORT).show();
        } else if (getMaxImageCount() != -1 && selectedImages.size() > getMaxImageCount()) {
            Toast.makeText(this, R.string.max_limit, Toast.LENGTH_SHORT).show();
        } else {
            onImagesPicked(new ArrayList<GalleryImage>(selectedImages));
        }
    }

    private void setSelectionMode(boolean on) {
        selectionMode = on;
        clearSelection();
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View group = contentLayout.getChildAt(i);
            group.findViewById(R.id.group_select_all).setVisibility(on ? View.VISIBLE : View.GONE);
            ((GalleryAdapter) ((GridView) group.findViewById(R.id.group_grid)).getAdapter()).setSelectionMode(on);
        }
    }

    void clearSelection() {
        selectedImages.clear();
        GalleryAdapter.selectedItems.clear();
        com.ixvovo.ucamtablet.quickshare.NetworkUtils.setButtonsEnabled(this, selectedImages);
    }

    /** Long press in browse mode: the picture at position of the current group can be dragged. */
    void handleItemLongClick(int position, View view) {
        selectedIndex = position;
        sDragging = true;
        dropBar.setVisibility(View.VISIBLE);
    }

    void onDragStart(MotionEvent event) {
        dropBar.setVisibility(View.VISIBLE);
    }

    private boolean inDropZone(MotionEvent event) {
        return event.getRawY() > getWindowManager().getDefaultDisplay().getHeight() - 200;
    }

    void onDragMove(MotionEvent event) {
        dropBar.setBackgroundResource(inDropZone(event) ? R.drawable.gallery_drop_bar_hot : R.drawable.gallery_drop_bar_normal);
    }

    /** Released over the drop bar: asks, then deletes the dragged picture. */
    void onDragEnd(MotionEvent event) {
        sDragging = false;
        dropBar.setVisibility(View.GONE);
        if (inDropZone(event)) {
            ConfirmDialogs.show(this, new PickerResolveUriRunnable(this), 1);
        }
    }

    void refreshImages(boolean animate, GalleryDataSource list) {
        imageList = list;
        groupAdapters.clear();
        startLoader();
    }

    void onImagesDeleted() {
        refreshImages(false, null);
    }
}
