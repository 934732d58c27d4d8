/*
 * Holds the column values of one media-store row together with the resolver, so thumbnails can be
 * fetched later without a cursor. Thumbnails come from BitmapManager by row id and kind.
 * getThumbnailBitmap keeps one for reuse, while the other two thumbnail methods return a fresh
 * bitmap on each call. decodeThumbnail works directly on the data file instead.
 */
package com.ixvovo.ucamtablet.gallery;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixvovo.ucamtablet.BitmapManager;

/**
 * One media-store image or video, read from a row of its table. Used as a map key and list
 * element by identity.
 */
public class GalleryImage {
    final ContentResolver cr;
    final long id;
    final Uri uri;
    final String dataPath;
    final long dateTaken;
    final int rotation;
    final int width;
    final int height;
    final boolean isVideo;
    /**
     * Filled on first use of getThumbnailBitmap and never cleared here.
     */
    private Bitmap thumbnail;

    GalleryImage(ContentResolver cr, Uri uri, long id, String dataPath, long dateTaken, int rotation,
            int width, int height, boolean isVideo) {
        this.cr = cr;
        this.uri = uri;
        this.id = id;
        this.dataPath = dataPath;
        this.dateTaken = dateTaken;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.isVideo = isVideo;
    }

    public Uri getUri() {
        return uri;
    }

    /** The _data file path. */
    public String getDataPath() {
        return dataPath;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    /** orientation column, in degrees. */
    public int getRotation() {
        return rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** A new MINI_KIND thumbnail from the media store (or a sampled decode of the file). */
    public Bitmap miniThumbBitmap() {
        // Each call asks BitmapManager again, with no decode options.
        return BitmapManager.getInstance().getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND, null, isVideo);
    }

    /** A new thumbnail the caller may recycle: MICRO_KIND when micro, else MINI_KIND. */
    public Bitmap getCachedThumbnail(boolean micro) {
        return BitmapManager.getInstance().getThumbnail(cr, id,
                micro ? MediaStore.Images.Thumbnails.MICRO_KIND : MediaStore.Images.Thumbnails.MINI_KIND, null, isVideo);
    }

    /** The cell thumbnail, loaded once (on the loader thread) and kept with the image. */
    public Bitmap getThumbnailBitmap() {
        // A null result is not kept, so a failed load is tried again on the next call.
        if (thumbnail == null) {
            thumbnail = miniThumbBitmap();
        }
        return thumbnail;
    }

    /**
     * The picture decoded with the smallest power-of-two sampling that brings its longer side to
     * maxSide and its pixel count to maxPixels; unrotated (callers rotate by getRotation()).
     */
    public Bitmap decodeThumbnail(int maxSide, int maxPixels, boolean rotate, boolean useNative) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass reads the size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dataPath, options);
        // Missing or undecodable files give null before any full decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample until both limits hold, and the long product keeps large images from
        // overflowing int. Example: 4000x3000 with maxSide 1024 and maxPixels 1000000 goes 1, 2,
        // 4. At 4 the side is 1000 and the pixel count 750000, so it stops there.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide
                || (long) options.outWidth * options.outHeight / ((long) sample * sample) > maxPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(dataPath, options);
    }
}
