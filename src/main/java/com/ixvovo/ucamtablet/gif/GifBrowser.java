/*
 * Lists every GIF in external media storage that has a thumbnail row, shown in a three-column
 * grid, and lets the user select GIFs to delete or share. loadGifList fills the parallel arrays
 * imageIds, imagePaths, imageSizes and selectedPositions and gives imageIds to a new
 * GifBrowserAdapter. The delete and share buttons each act in two steps. The first press, while
 * selectionMode is false, puts the adapter into selection mode and hides the other button. A later
 * press acts on the selection once selectedCount is positive. initViews returns the screen to
 * browsing on create, on restart and on back during selection.
 */
package com.ixvovo.ucamtablet.gif;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvovo.ucamtablet.PreviewFrameLayout;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.tools.AsyncTaskHelper;

import java.util.ArrayList;

public class GifBrowser extends ActivityGroup {
    boolean selectionMode = false;
    int selectedCount = 0;
    /**
     * One slot per listed GIF, filled with -1 by loadGifList. An entry other than -1 is used as an
     * index into imageIds when sharing.
     */
    int[] selectedPositions;
    float thumbnailPadding;
    LayoutInflater inflater;
    String[] imagePaths;
    long[] imageIds;
    long[] imageSizes;
    private GridView gridView;
    GifBrowserAdapter gifAdapter;

    ImageView deleteButton;
    ImageView shareButton;

    /**
     * Restores the browse state: selection is cleared and both buttons are shown with their normal
     * icons and made clickable.
     */
    private void initViews() {
        selectionMode = false;
        selectedCount = 0;
        gifAdapter.setSelectionMode(false);
        gifAdapter.notifyDataSetChanged();
        deleteButton.setImageResource(R.drawable.gif_browser_delete_icon);
        shareButton.setImageResource(R.drawable.gif_browser_share_icon);
        deleteButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        deleteButton.setClickable(true);
        shareButton.setClickable(true);
    }

    /**
     * Makes two passes. The first queries every non-empty GIF and, for each one, its thumbnail
     * rows; GIFs without a thumbnail get placeholder -1 values and are not counted. The second
     * pass copies only the counted rows into arrays of exactly that size. Example: 5 GIFs, 2 of
     * them without thumbnails, give arrays of length 3. A null media cursor leaves the arrays and
     * the adapter unset.
     */
    public void loadGifList() {
        String[] dataColumns = {
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE
        };
        String filter = "(mime_type in ('image/gif')) AND _size> 0 ";
        Cursor queryCursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dataColumns, filter, null, null);
        if (queryCursor != null) {
            // On an empty cursor the count is 0, so neither loop runs and all the arrays have
            // length 0.
            queryCursor.moveToFirst();
            int rows = queryCursor.getCount();
            long[] tmpGifIds = new long[rows];
            String[] tmpImagePaths = new String[rows];
            long[] tmpImageSizes = new long[rows];
            int arrIdx = 0;
            for (int i = 0; i < rows; ++i) {
                Cursor thumbnailCursor = getContentResolver().query(
                        MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                        new String[] {
                            MediaStore.Images.Thumbnails.IMAGE_ID
                        },
                        MediaStore.Images.Thumbnails.IMAGE_ID + "=" + queryCursor.getString(0),
                        null, null);

                if (null == thumbnailCursor || 0 == thumbnailCursor.getCount()) {
                    tmpGifIds[i] = -1;
                    tmpImagePaths[i] = "";
                    tmpImageSizes[i] = -1;
                } else {
                    tmpGifIds[i] = queryCursor.getLong(0);
                    tmpImagePaths[i] = queryCursor.getString(1);
                    tmpImageSizes[i] = queryCursor.getLong(2);
                    arrIdx++;
                }
                // A null thumbnail cursor is caught by the check above and is not closed
                // here.
                if (thumbnailCursor != null) {
                    thumbnailCursor.close();
                }
                queryCursor.moveToNext();
            }
            queryCursor.close();

            // create selectedArray
            imageIds = new long[arrIdx];
            imagePaths = new String[arrIdx];
            imageSizes = new long[arrIdx];
            selectedPositions = new int[arrIdx];
            arrIdx = 0;
            // Compacts the results by skipping the -1 placeholders, which keeps the four arrays
            // aligned index for index.
            for (int i = 0; i < tmpGifIds.length; ++i) {
                if (tmpGifIds[i] != -1) {
                    imageIds[arrIdx] = tmpGifIds[i];
                    imagePaths[arrIdx] = tmpImagePaths[i];
                    imageSizes[arrIdx] = tmpImageSizes[i];
                    selectedPositions[arrIdx++] = -1;
                }
            }
            gifAdapter = new GifBrowserAdapter(this, this, null, R.layout.gif_mode_image_browser_item,
                    new String[] {
                        "image_list"
                    }, new int[] {
                        R.id.gif_browser_image_item_id
                    }, imageIds);
            gridView.setAdapter(gifAdapter);
        }
    }

    /**
     * Updates only the button currently shown, and delete is checked before share. The shown
     * button turns into an enabled confirm button only while something is selected.
     */
    public void updateButtonState() {
        if (deleteButton.isShown()) {
            if (selectedCount > 0) {
                deleteButton.setClickable(true);
                deleteButton.setImageResource(R.drawable.gif_browser_confirm_enabled);
            } else {
                deleteButton.setClickable(false);
                deleteButton.setImageResource(R.drawable.gif_browser_confirm_disabled);
            }
        } else if (shareButton.isShown()) {
            if (selectedCount > 0) {
                shareButton.setClickable(true);
                shareButton.setImageResource(R.drawable.gif_browser_confirm_enabled);
            } else {
                shareButton.setClickable(false);
                shareButton.setImageResource(R.drawable.gif_browser_confirm_disabled);
            }
        }
    }

    public void onClickDelGifs(View view) {
        if (!selectionMode) {
            gifAdapter.setSelectionMode(true);
            gifAdapter.notifyDataSetChanged();
            deleteButton.setImageResource(R.drawable.gif_browser_confirm_disabled);
            deleteButton.setClickable(false);
            shareButton.setVisibility(View.GONE);
        } else {
            if (selectedCount > 0) {
                // The deletion itself is handled by DeleteSelectedGifsListener when the user
                // confirms.
                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this).setTitle(R.string.text_edit_exit_tip_title)
                        .setMessage(R.string.pref_camera_review_del).setPositiveButton(R.string.text_multi_select_confirm,
                                new DeleteSelectedGifsListener(this)).setNegativeButton(R.string.text_multi_select_cancel,
                                new DismissDialogListener(this));
                deleteDialog.show();
            }
        }
    }

    public void onClickShareGif(View view) {
        if (!selectionMode) {
            gifAdapter.setSelectionMode(true);
            gifAdapter.notifyDataSetChanged();
            shareButton.setImageResource(R.drawable.gif_browser_confirm_disabled);
            shareButton.setClickable(false);
            deleteButton.setVisibility(View.GONE);
        } else {
            if (selectedCount > 0) {
                ArrayList<Uri> uris = new ArrayList<Uri>();
                for (int i = 0; i < selectedPositions.length; i++) {
                    if (selectedPositions[i] == -1) {
                        continue;
                    }
                    uris.add(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()
                            + "/" + String.valueOf(imageIds[selectedPositions[i]])));
                }

                if (uris.size() == 1) {
                    AsyncTaskHelper.share(this, uris.get(0));
                } else {
                    Intent multipleIntent = new Intent();
                    multipleIntent.setType("image/*");
                    multipleIntent.setAction("android.intent.action.SEND_MULTIPLE");
                    multipleIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                    startActivity(multipleIntent);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gif_mode_image_browser);

        // Integer division rounds the density factor down before multiplying. For example, 240 dpi
        // gives 1×4 = 4, 320 dpi gives 8, and 120 dpi gives 0.
        thumbnailPadding = PreviewFrameLayout.mMetrics.densityDpi / 160 * 4;

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        deleteButton = (ImageView) findViewById(R.id.gif_browser_delete);
        shareButton = (ImageView) findViewById(R.id.gif_browser_share);
        gridView = (GridView) findViewById(R.id.gif_browser_grid);
        gridView.setNumColumns(3);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The grid must exist before loadGifList, because the adapter is attached inside it.
        loadGifList();
        gridView.setOnItemClickListener(new GifBrowserItemClickListener(this));

        // initViews uses the adapter, so a null media cursor from loadGifList would leave it
        // without one here.
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed on: the parent would finish the activity on release, also in
        // selection mode.
        if (keyCode != KeyEvent.KEYCODE_BACK) super.onKeyDown(keyCode, event);
        // Back returns true only when it finishes the activity. In selection mode it resets to
        // browsing and returns false, and other keys also return false.
        boolean res = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (!selectionMode) {
                    res = true;
                    finish();
                } else {
                    initViews();
                }
                break;
            }
            default:
                break;
        }
        return res;
    }

    /**
     * Returning to this screen always drops any selection in progress.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initViews();
    }

}
