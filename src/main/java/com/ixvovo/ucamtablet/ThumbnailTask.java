/*
 * Builds rounded puzzle thumbnails off the UI thread and adds them to the puzzle grid.
 * doInBackground loads each non-null URI at up to 480 by 320, crops it to the adapter's thumbnail
 * size, rounds its corners and publishes a uri and bitmap pair. onProgressUpdate runs on the UI
 * thread, adds that photo to the adapter and scrolls the grid.
 */
package com.ixvovo.ucamtablet;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import com.ixvovo.ucamtablet.common.BitmapLoader;

class ThumbnailTask extends AsyncTask<Uri, Pair<Uri, Bitmap>, Void> {

    private final BitmapLoader thumbLoader ;
    final Camera camera;

    ThumbnailTask(Camera camera) {
        super();
        this.camera = camera;
        thumbLoader = BitmapLoader.getInstance(camera) ;
    }

    @Override
    protected void onProgressUpdate(Pair<Uri, Bitmap>... values) {
        onThumbnailReady(values) ;
    }

    @Override
    protected Void doInBackground(Uri... params) {
        return createThumbnails(params) ;
    }

    private Void createThumbnails(Uri... uris) {
        // Corner radius grows with screen density and size; e.g. 320 dpi on a large screen gives 8
        // * 2 = 16.
        float ratio = (Compatible.isLargeScreen() ? 8 : 4) * (PreviewFrameLayout.mMetrics.densityDpi / 160) ;
        for (Uri uri : uris) {
            if (uri!=null) {
                Bitmap image = thumbLoader.loadBitmap(uri, 480, 320);
                if (image != null) {
                    // OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the loaded bitmap, so
                    // image must not be used after this call.
                    Bitmap thumb = ThumbnailUtils.extractThumbnail(image, camera.puzzleAdapter.getThumbnailWidth(),
                            camera.puzzleAdapter.getThumbnailHeight(), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    if (thumb != null) {
                        Bitmap thumbnail = BitmapRecycler.getRoundedCornerBitmap(thumb, ratio) ;
                        // Only the rounded copy is published, and the intermediate crop is
                        // recycled here.
                        BitmapRecycler.recycleBitmap(thumb) ;
                        publishProgress(Pair.create(uri, thumbnail));
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only the first pair is read, since each publishProgress call sends one pair.
     */
    protected void onThumbnailReady(Pair<Uri, Bitmap>... thumbnails) {
        if (thumbnails.length > 0) {
            camera.puzzleAdapter.addPhoto(thumbnails[0].second, thumbnails[0].first, null) ;
            camera.scrollPuzzleGrid() ;
        }
    }
}
