/*
 * onCreate reads the type and density, collects the .ucam files already in downloadDir, and starts
 * ListDownloadThread while a waiting dialog shows. showGrid parses the saved list file with
 * ResourceListHandler and fills the category row. Picking a category fills gridItems and the item
 * grid through refreshCategory, and selectedItems drives the download and delete buttons.
 * Downloads and deletes run on DownloadThread and DeleteThread, both started right after taskCount
 * is set from the selection.
 */
package com.ixvovo.ucamtablet.download.center;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.CameraActivity;
import com.ixvovo.ucamtablet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * One tab of the download center, for the type in the "download_type" extra and the density in
 * "screen_density". The category list starts with the downloaded items (position 0, files under
 * downloadDir) and goes on with the categories of the server's resource list; the grid shows the
 * items of the chosen category to download or delete.
 */
public class DownloadCenterActivity extends Activity {
    /** The download server; the "download_server" setting points it at another host. */
    private static final String DEFAULT_SERVER = "http://www.vendor.example/downloads/";

    /**
     * Number of items the running download or delete works on, taken from selectedItems just
     * before its thread starts; for downloads it is also the progress maximum.
     */
    int taskCount;
    boolean cancelled;
    /** TextBuffers in a server category, file paths in the downloaded category. */
    List selectedItems = new ArrayList();
    /**
     * Items of the current category in grid order; each category change replaces this list instead
     * of editing it.
     */
    List gridItems = new ArrayList();
    /**
     * Full paths of the .ucam files found in downloadDir when the activity was created;
     * refreshCategory(0) copies this list.
     */
    List downloadedFiles = new ArrayList();
    /** saveDirectory + type + "/" + type + "_" + density: the density images; the files go to type/type. */
    String downloadDir;
    String resourceType;
    String resourceVariant;
    Handler mHandler = new ProgressHandler(this);
    /**
     * Built in onCreate from the server address, type and density; savePath is where the list file
     * is kept.
     */
    String downloadUrl;
    String savePath;
    int messageId;
    /** The category shown once the list has arrived, and the list file. */
    int gridCategory = 1;
    String gridData;
    Dialog loadingDialog;
    ProgressDialog progressDialog;
    Dialog taskDialog;
    ChoiceAdapter categoryAdapter;
    DownloadGridAdapter gridAdapter;
    View selectAllButton;
    int mItemCount;
    int typeItemCount;
    /**
     * How many item widths fit across the screen, by integer division.
     */
    int maxVisibleTypeCount;
    int downloadItemCount;
    int visibleWidth;
    View typeLeftArrow, typeRightArrow, downloadLeftArrow, downloadRightArrow;
    GridView typeGrid, downloadGrid;
    View typeScrollView, downloadScrollView;
    /**
     * SortKeys, sorted after each successful parse; categoryItems maps each one to its list of
     * TextBuffers.
     */
    private List categories = new ArrayList();
    private HashMap categoryItems = new HashMap();
    private ScrollArrowTouchListener arrowListener;
    /**
     * Width of one grid column in pixels; fitGrid sizes both grids from it.
     */
    private int itemWidth;

    public static String getServerAddress(Context context) {
        // Read on every call, so a changed setting applies to the next URL built.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("download_server", DEFAULT_SERVER);
    }

    public static List getTextBuffers(DownloadCenterActivity activity) {
        return activity.selectedItems;
    }

    public static String getCategoryName(DownloadCenterActivity activity) {
        return activity.resourceType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_center);
        resourceType = getIntent().getStringExtra("download_type");
        resourceVariant = getIntent().getStringExtra("screen_density");
        // Example: type "frame" and density "hdpi" give saveDirectory + "frame/frame_hdpi".
        downloadDir = CameraActivity.saveDirectory + resourceType + "/" + resourceType + "_" + resourceVariant;
        typeGrid = (GridView) findViewById(R.id.type_list);
        downloadGrid = (GridView) findViewById(R.id.download_list);
        typeScrollView = findViewById(R.id.type_scroll);
        downloadScrollView = findViewById(R.id.download_scroll);
        typeLeftArrow = findViewById(R.id.type_left_arrow);
        typeRightArrow = findViewById(R.id.type_right_arrow);
        downloadLeftArrow = findViewById(R.id.download_left_arrow);
        downloadRightArrow = findViewById(R.id.download_right_arrow);
        selectAllButton = findViewById(R.id.select_all_button);
        itemWidth = getResources().getDimensionPixelSize(R.dimen.download_gridview_thumbnail_height);
        visibleWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: a 1280-pixel screen and 160-pixel items give 8.
        maxVisibleTypeCount = visibleWidth / itemWidth;
        arrowListener = new ScrollArrowTouchListener(this);
        // One touch listener serves both grids; setTarget later chooses which grid it scrolls.
        typeGrid.setOnTouchListener(arrowListener);
        downloadGrid.setOnTouchListener(arrowListener);
        typeGrid.setOnItemClickListener(new CategoryClickListener(this));
        downloadGrid.setOnItemClickListener(new ItemCheckClickListener(this));
        gridAdapter = new DownloadGridAdapter(this, downloadGrid);
        downloadGrid.setAdapter(gridAdapter);
        // Names are filtered with a suffix filter built from ".ucam"; list returns null when the
        // folder does not exist yet.
        String[] files = new File(downloadDir).list(new SuffixFilenameFilter(".ucam"));
        // The null check in the loop condition covers a missing folder, which leaves
        // downloadedFiles empty.
        for (int i = 0; files != null && i < files.length; i++) {
            downloadedFiles.add(downloadDir + "/" + files[i]);
        }

        // Example: server S, type t and density d give S + "t/t_d.xml", and the list is saved as
        // saveDirectory + "t/list_d.xml".
        downloadUrl = getServerAddress(this) + resourceType + "/" + resourceType + "_" + resourceVariant + ".xml";
        savePath = CameraActivity.saveDirectory + resourceType + "/list_" + resourceVariant + ".xml";
        gridData = savePath;
        // Creates the type folder so the list file can be written into it.
        new File(savePath).getParentFile().mkdirs();
        loadingDialog = ProgressDialog.show(this, null, getString(R.string.text_waiting));
        new ListDownloadThread(this).start();
    }

    @Override
    protected void onDestroy() {
        // Lets the grid adapter release its loader before the activity goes away.
        gridAdapter.releaseLoader();
        super.onDestroy();
    }

    /** Reads the list file (a failed load leaves the last one read) and shows the given category. */
    void showGrid(int category, String listFile) {
        // Any parse failure is only printed, so the categories and items already held stay. A
        // first load that fails leaves only the downloaded entry.
        try {
            ResourceListHandler handler = new ResourceListHandler();
            SAXParserFactory.newInstance().newSAXParser().parse(new File(listFile), handler);
            categories = handler.categories;
            categoryItems = handler.categoryItems;
            // Sorting sets the label order, and row position i shows category i - 1.
            Collections.sort(categories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Slot 0 is always the downloaded category, so there is one more label than there are
        // categories.
        String[] labels = new String[categories.size() + 1];
        labels[0] = getString(R.string.text_downloaded);
        for (int i = 1; i < labels.length; i++) {
            labels[i] = ((SortKey) categories.get(i - 1)).getLabel();
        }
        categoryAdapter = new ChoiceAdapter(this, this, labels);
        typeGrid.setAdapter(categoryAdapter);
        typeItemCount = labels.length;
        // Example: 5 categories give 6 labels and a 6-column row 6 * itemWidth pixels wide.
        fitGrid(typeGrid, typeItemCount);
        arrowListener.setTarget(typeGrid);
        arrowListener.startScroll();
        // A category past the end, as after a list with fewer categories, falls back to the
        // downloaded view.
        if (category >= labels.length) {
            category = 0;
        }
        categoryAdapter.setSelectedPosition(category);
        if (category == 0) {
            refreshCategory(0);
        } else {
            loadCategory(category);
        }
    }

    /** A server category: its items that are not downloaded yet. */
    void loadCategory(int position) {
        // position must be at least 1, since position 0 has no entry in categories. The category's
        // list is copied, so removing downloaded items leaves categoryItems intact for the next
        // visit.
        gridItems = new ArrayList((List) categoryItems.get(categories.get(position - 1)));
        for (Iterator it = gridItems.iterator(); it.hasNext();) {
            // An item counts as downloaded when downloadDir holds a file named by its part B plus
            // ".ucam".
            if (new File(downloadDir, ((TextBuffers) it.next()).getPartB() + ".ucam").exists()) {
                it.remove();
            }
        }
        refreshCategory(position);
    }

    /** Shows gridItems (position 0: the downloaded files) with nothing selected. */
    void refreshCategory(int position) {
        // Only the downloaded view rebuilds gridItems here; other positions rely on loadCategory
        // having set it just before.
        if (position == 0) {
            gridItems = new ArrayList(downloadedFiles);
        }
        // The selection is dropped on every category change, so nothing chosen in another category
        // stays selected.
        selectedItems.clear();
        gridAdapter.clear();
        gridAdapter.addItems(gridItems);
        gridAdapter.notifyDataSetChanged();
        // Both counters are set to the same size.
        mItemCount = downloadItemCount = gridItems.size();
        fitGrid(downloadGrid, downloadItemCount);
        arrowListener.setTarget(downloadGrid);
        arrowListener.startScroll();
        // crop and caption are the download and delete buttons
        findViewById(R.id.crop).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.caption).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Runs after the selection is cleared, so the buttons reflect an empty selection.
        BitmapRecycler.updateButtonsEnabled(this, selectedItems);
        // Select-all is offered only when the grid has items.
        selectAllButton.setEnabled(mItemCount > 0);
    }

    /** One row of count columns, as wide as the columns need, in its horizontal scroll view. */
    private void fitGrid(GridView grid, int count) {
        // At least one column is set, so an empty category never gets zero columns; its width is
        // still 0. Example: 3 items at 160 pixels give 3 columns 480 pixels wide.
        grid.setNumColumns(Math.max(count, 1));
        grid.setLayoutParams(new FrameLayout.LayoutParams(count * itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void cancelTask() {
        // Dismisses the download progress dialog and nulls it, so a second call does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void onClickSelectAll(View view) {
        // Clears first so selectedItems never holds an item twice.
        selectedItems.clear();
        selectedItems.addAll(gridItems);
        for (int i = 0; i < gridItems.size(); i++) {
            // Marks positions 0 to size-1 as checked; the adapter's map is keyed by grid position.
            gridAdapter.checkedStates.put(i, true);
        }
        gridAdapter.notifyDataSetChanged();
        BitmapRecycler.updateButtonsEnabled(this, selectedItems);
        // Stays disabled until the next refreshCategory re-enables it, since everything is already
        // selected.
        selectAllButton.setEnabled(false);
    }

    public void onClickDownload(View view) {
        // Creates both the density folder and the plain type folder.
        new File(downloadDir).mkdirs();
        // Example: ".../frame/frame_hdpi" becomes ".../frame/frame"; replace changes every match
        // of type_density in the path.
        new File(downloadDir.replace(resourceType + "_" + resourceVariant, resourceType)).mkdirs();
        taskCount = selectedItems.size();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(R.string.text_download_progress_message));
        progressDialog.setMax(taskCount);
        // Back cannot dismiss it; only the negative button cancels, through CancelClickListener.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.text_download_cancel),
                new CancelClickListener(this));
        progressDialog.show();
        new DownloadThread(this).start();
    }

    public void onClickDelete(View view) {
        // Counts the selection before the delete thread starts; the waiting dialog is kept in
        // taskDialog.
        taskCount = selectedItems.size();
        taskDialog = ProgressDialog.show(this, null, getString(R.string.text_waiting));
        new DeleteThread(this).start();
    }
}
