/*
 * Runs a SaveRunnable built from this object through AsyncTaskHelper.runWithProgress, with the
 * waiting text as the message and the activity's mHandler for reporting back.
 */
package com.ixvovo.ucamtablet.tools;

import android.os.Handler;
import com.ixvovo.ucamtablet.R;

class DialogRunnable implements Runnable {
    final ImageEditControlActivity activity;

    DialogRunnable(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageEditControlActivity context = this.activity;
        int msg = R.string.text_waiting;
        String string = activity.getString(msg);
        SaveRunnable runnable = new SaveRunnable(this);
        // Tag passed with the task; LoadingRunnable passes "loading" instead.
        String tag = "aaaa";
        Handler handler = this.activity.mHandler;
        AsyncTaskHelper.runWithProgress(context, tag, string, runnable, handler);
    }
}
