/*
 * Describes one album entry built from a GalleryDataSource: the item count and the first image's
 * URI (as cover) are fixed at construction, a thumbnail bitmap is kept in memory and cached as a
 * hidden ".cover" file beside the first image, and openGallery launches a picker activity for the
 * album. loadThumbnail and saveThumbnail both find the cache file through getThumbnailFile, so
 * they share one path rule. openGallery takes its target class, entry mode and selection limit
 * from the ImageGallery passed in.
 */
package com.ixvovo.ucamtablet.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ixvovo.ucamtablet.BitmapRecycler;

import com.ixvovo.ucamtablet.gallery.GalleryDataSource;

import java.io.File;
import java.io.FileOutputStream;

class AlbumItem {
    public final int mType;
    public final GalleryDataSource images;
    public final String bucketId;
    public final int mCount;
    public final Uri coverUri;
    public final String mName;
    public Bitmap thumbnail;

    /**
     * Maps an album type to the media-type value passed to the picker: types 1 and 3 give 4, every
     * other value gives 1; e.g. type 2 yields 1.
     */
    public static int mediaTypeOf(int type) {
        switch (type) {
            case 1:
            case 3:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Count and cover come from the list's state at this moment, and an empty list leaves coverUri
     * null. The list must be non-null, since getCount is called on it.
     */
    public AlbumItem(int type, String id, String name, GalleryDataSource list) {
        mType = type;
        bucketId = id;
        mName = name;
        images = list;
        mCount = list.getCount();
        if (mCount > 0) {
            coverUri = list.getImageAt(0).getUri();
        } else {
            coverUri = null;
        }
    }

    /**
     * Types 2 and above count as bucket albums, which openGallery narrows by bucket id.
     */
    public boolean isBucketAlbum() {
        return mType >= 2;
    }

    public int getMediaType() {
        return mediaTypeOf(mType);
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Returns null when there is no first image, it has no path, or its file does not exist;
     * otherwise the cover file sits in the same folder as the first image.
     */
    private File getThumbnailFile() {
        File thumbnailFile = null;
        if (images == null || images.getImageAt(0) == null) {
            Log.w("Item", "mImageList is empty");
        } else {
            String filePath = images.getImageAt(0).getDataPath();
            if (filePath == null) {
                Log.w("Item", "image has no path info, ignore");
            } else {
                File file = new File(filePath);
                if (file.exists()) {
                    thumbnailFile = new File(file.getParentFile(), ".cover");
                }
            }
        }
        return thumbnailFile;
    }

    public void loadThumbnail() {
        Log.d("Item", "load: " + bucketId + "," + mName);
        // Reads from disk only when no bitmap is held yet, so a bitmap given to setThumbnail takes
        // precedence; decodeFile can still leave it null.
        if (thumbnail == null) {
            File thumbnailFile = getThumbnailFile();
            if (thumbnailFile != null) {
                thumbnail = BitmapFactory.decodeFile(thumbnailFile.getPath());
            }
        }
    }

    public void saveThumbnail(Bitmap thumbnail) {
        File thumbnailFile = getThumbnailFile();
        if (thumbnailFile != null) {
            // An old cover is removed before the new PNG is written; write errors are only logged,
            // and the stream is closed either way.
            if (thumbnailFile.exists()) {
                thumbnailFile.delete();
            }

            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(thumbnailFile);
                thumbnail.compress(Bitmap.CompressFormat.PNG, 90, stream);
            } catch (Exception e) {
                Log.w("Item", "Fail cache thumbnail");
            } finally {
                BitmapRecycler.closeStream(stream);
            }

        } else {
            Log.w("Item", "Fail make thumbnail cache path");
        }
    }

    public void openGallery(ImageGallery galleryActivity) {
        // The bucketId query parameter is added only for bucket albums; other types open the whole
        // internal image collection.
        Uri uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        if (isBucketAlbum()) {
            uri = uri.buildUpon().appendQueryParameter("bucketId", bucketId).build();
        }

        Class activityClass = galleryActivity.getPickerClass();
        if (activityClass == null) {
            throw new RuntimeException("No ImageGallery class provided");
        }

        final String entry = galleryActivity.getImageEntry();
        try {
            Intent intent = new Intent(galleryActivity, activityClass);
            intent.setData(uri);
            intent.putExtra("mediaTypes", getMediaType());
            intent.putExtra("extra_image_bucket_id", bucketId);
            intent.putExtra("extra_image_entry", entry);
            // Only in result mode is the selection limit passed and the activity started for a
            // result, so the picks come back to the caller.
            if (galleryActivity.isWaitForResult()) {
                intent.putExtra("Extra.Image.MaxLimit", galleryActivity.getMaxLimit());
                galleryActivity.startActivityForResult(intent, 703710);
            } else {
                galleryActivity.startActivity(intent);
            }

            if ("normal".endsWith(entry)) {
                galleryActivity.finish();
            }
        } catch (Exception e) {
            String message = "Fail start Activity " + activityClass;
            Log.e("ImageGallery", message, e);
        }

    }
}
