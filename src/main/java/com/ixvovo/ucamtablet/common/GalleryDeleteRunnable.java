/*
 * Removes the album at the gallery adapter's pendingCount position. It queries the images in that
 * album's bucket, records their common directory in pendingPath, passes every image URI to a
 * LoaderThread, and then drops the item from the adapter, showing the empty view once no items
 * remain.
 */
package com.ixvovo.ucamtablet.common;

import android.net.Uri;

import com.ixvovo.ucamtablet.ImageManager;
import com.ixvovo.ucamtablet.ImageManager.DataLocation;
import com.ixvovo.ucamtablet.ImageManager.ImageListParam;
import com.ixvovo.ucamtablet.gallery.GalleryDataSource;
import com.ixvovo.ucamtablet.gallery.GalleryImage;

class GalleryDeleteRunnable implements Runnable {
    final ImageGallery gallery;

    GalleryDeleteRunnable(ImageGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        if (gallery.adapter != null) {
            // pendingCount must still point at this album when its bucket ID is read, so the
            // adapter item is removed only at the end.
            String bucketID = gallery.adapter.getBucketId(gallery.pendingCount);
            ImageListParam param = ImageManager.createListParam(DataLocation.EXTERNAL,
                    1,
                    2, bucketID);
            GalleryDataSource allImages = ImageManager.queryImages(
                    gallery.getContentResolver(), param);
            if (allImages != null) {
                Uri[] uris = new Uri[allImages.getCount()];
                int imageCount = allImages.getCount();
                if (imageCount > 0) {
                    // Keeps the directory part of the first image's path, for example
                    // "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM".
                    gallery.pendingPath = allImages.getImageAt(0)
                            .getDataPath()
                            .substring(
                                    0,
                                    allImages.getImageAt(0)
                                            .getDataPath()
                                            .lastIndexOf("/"));
                }
                // Slot i receives image i, so the array keeps the query order even though the loop
                // runs backwards.
                for (int i = imageCount - 1; i >= 0; i--) {
                    GalleryImage image = allImages.getImageAt(i);
                    uris[i] = image.getUri();
                }
                // The task is told the image count together with the same number of URIs.
                new LoaderThread(gallery, imageCount).execute(uris);
                gallery.adapter.removeItem(gallery.pendingCount);
                if (gallery.adapter.mItems.size() == 0) {
                    gallery.showEmptyView();
                }
            }
        }
    }
}
