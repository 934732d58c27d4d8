/*
 * Gives indexed access, lookups by image and by URI, and removal by image or position. In
 * MediaList an absent image gives index -1, and a bad index or unknown URI gives null.
 */
package com.ixvovo.ucamtablet.gallery;

import android.net.Uri;

import java.util.HashMap;

/**
 * A list of media-store images (or videos) as the gallery, the viewer and the camera read it.
 */
public interface GalleryDataSource {

    int getCount();

    GalleryImage getImageAt(int index);

    int getImageIndex(GalleryImage image);

    GalleryImage getImageForUri(Uri uri);

    /** Deletes the image from the media store (row and file) and from this list. */
    boolean removeImage(GalleryImage image);

    boolean removeImageAt(int index);

    /** bucket id to bucket name of the listed images, or null when unknown. */
    HashMap getBucketIds();

    void close();
}
