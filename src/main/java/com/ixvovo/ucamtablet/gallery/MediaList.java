/*
 * Collects GalleryImage objects from media-store cursors, reading each row by column position and
 * recording its bucket id and name on the side. Lookups walk the list. Removal deletes through the
 * resolver first and drops the entry only when a row was deleted. Cursors are closed as they are
 * read, so close has nothing to release.
 */
package com.ixvovo.ucamtablet.gallery;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list ImageManager returns: the rows of one or more media-store cursors, in their order.
 */
public class MediaList implements GalleryDataSource {
    /** Columns each query must ask for, in this order. */
    public static final String[] PROJECTION = {"_id", "_data", "datetaken", "orientation", "width", "height",
            "bucket_id", "bucket_display_name"};

    private final ContentResolver cr;
    private final ArrayList<GalleryImage> images = new ArrayList<GalleryImage>();
    /**
     * Maps bucket id to name. A repeated id keeps the last name, and entries stay after their
     * images are removed.
     */
    private final HashMap<String, String> buckets = new HashMap<String, String>();

    public MediaList(ContentResolver cr) {
        this.cr = cr;
    }

    /** Appends the rows of a cursor over baseUri (queried with PROJECTION) and closes it. */
    public void addRows(Uri baseUri, Cursor c, boolean isVideo) {
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                // Columns are read by index, so the query projection must match PROJECTION: 0 is
                // the id, 1 the path, then date, orientation, width and height, 6 the bucket id
                // and 7 the bucket name.
                images.add(new GalleryImage(cr, ContentUris.withAppendedId(baseUri, c.getLong(0)), c.getLong(0),
                        c.getString(1), c.getLong(2), c.getInt(3), c.getInt(4), c.getInt(5), isVideo));
                buckets.put(c.getString(6), c.getString(7));
            }
        } finally {
            c.close();
        }
    }

    public void add(GalleryImage image) {
        images.add(image);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public GalleryImage getImageAt(int index) {
        // An out-of-range index gives null instead of throwing, which removeImageAt relies on.
        return index >= 0 && index < images.size() ? images.get(index) : null;
    }

    @Override
    public int getImageIndex(GalleryImage image) {
        return images.indexOf(image);
    }

    @Override
    public GalleryImage getImageForUri(Uri uri) {
        for (GalleryImage image : images) {
            if (image.getUri().equals(uri)) {
                return image;
            }
        }
        return null;
    }

    @Override
    public boolean removeImage(GalleryImage image) {
        // If the resolver deletes nothing, the list stays as it is and false is returned.
        if (cr.delete(image.getUri(), null, null) > 0) {
            images.remove(image);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeImageAt(int index) {
        GalleryImage image = getImageAt(index);
        return image != null && removeImage(image);
    }

    @Override
    public HashMap getBucketIds() {
        return buckets;
    }

    @Override
    public void close() {
    }
}
