/*
 * Empty GalleryDataSource that reports no images, finds nothing, removes nothing and closes with
 * no effect.
 */
package com.ixvovo.ucamtablet;

import android.net.Uri;

import com.ixvovo.ucamtablet.gallery.GalleryDataSource;
import com.ixvovo.ucamtablet.gallery.GalleryImage;

import java.util.HashMap;

class NullGalleryData implements GalleryDataSource {
    @Override
    public int getCount() { return 0; }

    @Override
    public int getImageIndex(GalleryImage image) { return 0; }

    @Override
    public boolean removeImage(GalleryImage image) { return false; }

    /**
     * Callers get null here, not an empty map.
     */
    @Override
    public HashMap getBucketIds() { return null; }

    /**
     * Any index or URI yields null, matching the count of zero.
     */
    @Override
    public GalleryImage getImageAt(int index) { return null; }

    @Override
    public GalleryImage getImageForUri(Uri uri) { return null; }

    @Override
    public void close() {}

	@Override
	public boolean removeImageAt(int index) {
		return false;
	}

}
