/*
 * Deletes content Uris off the UI thread. onPreExecute shows a horizontal progress dialog whose
 * maximum is the count given to the constructor. Each delete publishes its 1-based count.
 * onPostExecute closes the dialog and asks the gallery to remove the folder in
 * gallery.pendingPath.
 */
package com.ixvovo.ucamtablet.common;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixvovo.ucamtablet.R;

/**
 * Deletes a dragged album's pictures in the background with a progress dialog, then removes the
 * emptied folder.
 */
class LoaderThread extends AsyncTask<Uri, Integer, Void> {
    final ImageGallery gallery;
    private final ProgressDialog dialog;

    LoaderThread(ImageGallery gallery, int count) {
        this.gallery = gallery;
        dialog = new ProgressDialog(gallery);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(R.string.text_waiting);
        // This maximum should equal the number of Uris passed to execute, or the bar will not end
        // full.
        dialog.setMax(count);
    }

    @Override
    protected void onPreExecute() {
        dialog.show();
    }

    @Override
    protected Void doInBackground(Uri... uris) {
        for (int i = 0; i < uris.length; i++) {
            // The returned row count is ignored, so progress advances whether or not a row was
            // removed.
            gallery.getContentResolver().delete(uris[i], null, null);
            // Uses i + 1 so the bar reads its maximum after the last Uri.
            publishProgress(i + 1);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        dialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        dialog.dismiss();
        // pendingPath is read only now, on the UI thread, so it must hold the folder for the whole
        // run.
        gallery.deleteEmptyDir(gallery.pendingPath);
    }
}
