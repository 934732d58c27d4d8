/*
 * Deletes a batch of content URIs on a background thread while a non-cancelable horizontal
 * progress dialog counts them. AsyncTask runs onPreExecute before doInBackground, and it sets the
 * content resolver and the dialog that the later steps use. Each deletion publishes a progress
 * step of 1, which onProgressUpdate and updateProgress pass to the dialog. Finishing and
 * cancelling end the same way: the dialog is dismissed unless the picker is finishing. The picker
 * then either re-queries and refreshes its images or is told the deletion is done.
 */
package com.ixvovo.ucamtablet.common;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixvovo.ucamtablet.ImageManager;
import com.ixvovo.ucamtablet.R;

class DeleteImagesTask
extends AsyncTask {
    final BaseImagePicker picker;
    private ContentResolver mContentResolver = null;
    private ProgressDialog progressDialog = null;
    /**
     * Number of URIs expected, used as the dialog's maximum.
     */
    private int mCount;

    public DeleteImagesTask(BaseImagePicker baseImagePicker, int n) {
        super();
        this.picker = baseImagePicker;
        this.mCount = n;
    }

    private void incrementProgress(int n) {
        if (this.progressDialog != null) {
            this.progressDialog.incrementProgressBy(n);
        }
    }

    protected Long deleteUris(Uri ... uriArray) {
        int n = uriArray.length;
        // Cancellation is checked only between deletions.
        for (int i = 0; i < n && !this.isCancelled(); ++i) {
            this.mContentResolver.delete(uriArray[i], null, null);
            this.publishProgress(new Integer[] {1});
        }
        return Long.valueOf(0L);
    }

    protected void onDeleteFinished(Long l) {
        if (!this.picker.isFinishing()) {
            this.progressDialog.dismiss();
        }
        // Set to null so a late progress update finds no dialog and does nothing.
        this.progressDialog = null;
        if (this.picker.isShowingImages()) {
            this.picker.refreshImages(false, ImageManager.queryImages(this.picker.getContentResolver()));
            return;
        }
        this.picker.onImagesDeleted();
    }

    protected void updateProgress(Integer ... integerArray) {
        this.incrementProgress(integerArray[0]);
    }

    @Override
    protected Object doInBackground(Object[] objectArray) {
        // The task is a raw AsyncTask, so execute must receive a Uri[] itself; an Object[] holding
        // URIs would fail this cast.
        return this.deleteUris((Uri[])objectArray);
    }

    @Override
    protected void onCancelled() {
        if (!this.picker.isFinishing()) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
        if (this.picker.isShowingImages()) {
            this.picker.refreshImages(false, ImageManager.queryImages(this.picker.getContentResolver()));
        } else {
            this.picker.onImagesDeleted();
        }
    }

    @Override
    protected void onPostExecute(Object object) {
        this.onDeleteFinished((Long)object);
    }

    @Override
    protected void onPreExecute() {
        this.mContentResolver = this.picker.getContentResolver();
        this.progressDialog = new ProgressDialog(this.picker);
        this.progressDialog.setMax(this.mCount);
        // 1 is ProgressDialog.STYLE_HORIZONTAL, which shows progress as a count against setMax.
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setTitle(R.string.text_waiting);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Object[] objectArray) {
        this.updateProgress((Integer[])objectArray);
    }
}
