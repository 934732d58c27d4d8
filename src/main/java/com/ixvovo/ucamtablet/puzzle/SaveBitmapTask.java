/*
 * Saves the current puzzle as an image: on the UI thread it clears the selection, shows a progress
 * dialog and exports the bitmap; in the background ImageSaver writes it; back on the UI thread the
 * Uri is stored and the buttons enabled, and a successful save clears the modified flag, notifies
 * the UriListener and finishes the activity if mFinishAfterSave is set.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvovo.ucamtablet.BitmapRecycler;
import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.common.ToastHelper;

class SaveBitmapTask extends AsyncTask {
    private UriListener listener;
    private Bitmap mBitmap = null;
    final PuzzleActivity activity;
    private ProgressDialog progressDialog;

    SaveBitmapTask(PuzzleActivity activity, UriListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    protected Uri saveBitmap(Void... v) {
        Uri uri = null;
        try {
            ImageSaver saver = ImageSaver.from(activity);
            uri = saver.saveBitmap(mBitmap);
            return uri;
        } catch (Exception e) {
            Log.w("PuzzleActivity", "Error while saving.", e);
            return uri;
        } finally {
            // The bitmap is recycled whether saving succeeds or throws, and a thrown exception
            // leaves the result null.
            BitmapRecycler.recycleBitmap(mBitmap);
            mBitmap = null;
        }
    }

    protected void onSaved(Uri uri) {
        activity.mSavedUri = uri;
        activity.findViewById(R.id.btn_share).setEnabled(true);
        activity.findViewById(R.id.btn_save).setEnabled(true);
        // A null Uri keeps the puzzle marked modified and skips both the listener and finishing.
        if (uri != null) {
            activity.setModified(false);
        }
        progressDialog.dismiss();
        if (listener != null && uri != null) {
            listener.onUriSelected(uri);
        }
        if (uri != null && activity.mFinishAfterSave) {
            activity.finish();
        }
    }

    @Override
    protected Object doInBackground(Object[] pArguments) {
        return saveBitmap();
    }

    @Override
    protected void onCancelled() {
        progressDialog.dismiss();
    }

    @Override
    protected void onPostExecute(Object body) {
        onSaved((Uri) body);
    }

    @Override
    protected void onPreExecute() {
        activity.selectPiece(null);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(activity.getString(R.string.text_waiting));
        progressDialog.show();
        try {
            mBitmap = activity.mCurrentPuzzleView.exportBitmap();
        } catch (OutOfMemoryError e) {
            Log.w("PuzzleActivity", "OOM when exportBitmap!");
            ToastHelper.show(activity, R.string.panorama_toast_insufficient_memory, 0);
            // After cancel, AsyncTask ends with onCancelled instead of onPostExecute, so only the
            // dialog is dismissed and onSaved never runs.
            cancel(false);
        }
    }
}
