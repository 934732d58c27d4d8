/*
 * Loads the puzzle's images off the UI thread and adds them to a PuzzleView one at a time under a
 * non-cancelable progress dialog. Each Uri is decoded in the background with a size bound from
 * free memory, published as progress, and added on the UI thread; a failed decode shows a
 * low-memory toast and cancels the task. Completion marks the view initialized and calls
 * LoadListener.onViewsReady, while cancellation empties the view, clears the flag and calls
 * onLoadCancelled.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.common.BitmapLoader;
import com.ixvovo.ucamtablet.common.ToastHelper;

class LoadBitmapTask extends AsyncTask {
    private final BitmapLoader bitmapLoader;
    final LoadListener listener;
    private ProgressDialog progressDialog;
    final PuzzleView view;

    LoadBitmapTask(PuzzleView view, LoadListener listener) {
        this.view = view;
        this.listener = listener;
        bitmapLoader = BitmapLoader.getInstance(view.getContext());
    }

    // Largest edge that fits a share of the free memory, at most 1024.
    private int maxDecodeSize(int slots) {
        ActivityManager manager = (ActivityManager) view.getContext().getSystemService("activity");
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // Free memory above the low-memory threshold, times 0.8, divided by 4 and by the slot
        // count, gives an area whose square root is the edge; with 100 MiB spare and 30 slots that
        // is sqrt(104857600 * 0.8 / 4 / 30), about 836, while one slot gives about 4579 and is
        // capped at 1024.
        return (int) Math.min(Math.sqrt((((double) (info.availMem - info.threshold)) * 0.8d) / 4.0d / ((double) slots)), 1024.0d);
    }

    private Bitmap decodeBitmap(Uri uri, int remains) {
        Bitmap bitmap = null;
        int maxl = maxDecodeSize(remains);
        // Each OutOfMemoryError halves the edge and retries after a GC hint; starting from 1024
        // the tries are 1024, 512 and 256, and once the edge reaches 200 or less the method
        // returns null.
        while (bitmap == null && maxl > 200) {
            try {
                return this.bitmapLoader.loadBitmap(uri, maxl, maxl);
            } catch (OutOfMemoryError e) {
                maxl /= 2;
                System.gc();
            }
        }
        return bitmap;
    }

    protected void finishLoading(Void bs) {
        if (this.listener != null) {
            this.listener.onViewsReady();
        }
        this.view.mInitialized = true;
        this.view.requestLayout();
        this.progressDialog.dismiss();
        this.progressDialog = null;
    }

    protected Void loadBitmaps(Uri... uris) {
        int n = uris.length;
        int i = 0;
        // Passing n - i splits the memory budget among the images still to load, so the share per
        // image grows as fewer remain.
        while (i < n && !isCancelled()) {
            publishProgress(new Bitmap[]{decodeBitmap(uris[i], n - i)});
            i++;
        }
        return null;
    }

    protected void addBitmap(Bitmap... result) {
        // A null decode ends the whole load rather than skipping that one image.
        if (result.length > 0 && result[0] != null) {
            this.view.addBitmap(result[0]);
        } else {
            ToastHelper.show(this.view.getContext(), R.string.edit_operation_memory_low_warn, 0);
            cancel(true);
        }
    }

    @Override
    protected Object doInBackground(Object[] pArguments) {
        return loadBitmaps((Uri[]) pArguments);
    }

    @Override
    protected void onCancelled() {
        this.view.removeAllViews();
        this.view.mInitialized = false;
        this.progressDialog.dismiss();
        this.progressDialog = null;
        if (this.listener != null) {
            this.listener.onLoadCancelled();
        }
    }

    @Override
    protected void onPostExecute(Object body) {
        finishLoading((Void) body);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.view.getContext());
        this.progressDialog.requestWindowFeature(1);
        this.progressDialog.setMessage(this.view.getContext().getString(R.string.text_waiting));
        this.progressDialog.setOnCancelListener(new CancelTaskListener(this));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Object[] pValues) {
        addBitmap((Bitmap[]) pValues);
    }
}
