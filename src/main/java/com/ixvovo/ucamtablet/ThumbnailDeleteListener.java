/*
 * Deletes one photo from a grid adapter on click. It removes the entry at mPosition from the
 * adapter's parallel thumbnails, imageUris and imageNames lists and recycles the bitmap. For a
 * non-empty name, it also deletes the JPEG file and its media record. The three lists must stay
 * the same length and order, since one index serves all of them.
 */
package com.ixvovo.ucamtablet;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

public class ThumbnailDeleteListener implements View.OnClickListener {

    final PhotoGridAdapter adapter;
    private int mPosition = -1;

    ThumbnailDeleteListener(PhotoGridAdapter adapter, int position) {
        this.adapter = adapter;
        mPosition = position;
    }

    private void deleteImageFiles(Uri uri, String originalPath) {
        if (originalPath != null) {
            String imageFilePath = ImageManager.getCameraImagePath() + "/" + originalPath + ".jpg";
            new File(imageFilePath).delete();
            ImageManager.deleteImage(adapter.mContext.getContentResolver(), uri, null, null);
        }
    }

    @Override
    public void onClick(View arg0) {
        // Positions at or past the end are ignored.
        if (mPosition < adapter.thumbnails.size()) {
            // Size is taken before removal, so mPosition == size - 1 means the last item was
            // removed, which triggers listener.onRefresh.
            int size = adapter.thumbnails.size();
            BitmapRecycler.recycleBitmap((Bitmap)adapter.thumbnails.remove(mPosition));
            Uri uri = (Uri)adapter.imageUris.remove(mPosition);
            String originalPath = (String)adapter.imageNames.remove(mPosition);
            if (!TextUtils.isEmpty(originalPath)) {
                deleteImageFiles(uri, originalPath);
                if (mPosition == size - 1 && adapter.listener != null) {
                    adapter.listener.onRefresh();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

}
