/*
 * Loads a thumbnail for a Uri off the main thread and puts it into the share activity's image
 * view. If no bitmap comes back, a default cover image is shown instead.
 */
package com.ixvovo.ucamtablet.sns;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixvovo.ucamtablet.R;

class BitmapLoadTask extends AsyncTask<Uri, Void, Bitmap> {
    final ShareActivity activity;

    BitmapLoadTask(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(Uri... params) {
        return loadBitmap(params);
    }

    protected Bitmap loadBitmap(Uri... params) {
        // Only the first Uri is read, so execute must be given at least one. This runs on the
        // background thread because doInBackground calls it.
        Bitmap bitmap = activity.loadThumbnail(params[0]);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    protected void showBitmap(Bitmap bitmap) {
        // A null result from loadThumbnail shows the default cover drawable rather than leaving
        // the image view empty.
        if (bitmap != null) {
            activity.clearImageView.setImageBitmap(bitmap);
        } else {
            activity.clearImageView.setImageResource(R.drawable.share_default_sharecover);
        }
    }
}
