/*
 * Runs a ShareRunnable built from this object through AsyncTaskHelper.runWithProgress, with the
 * waiting text as the message and the activity's mHandler for reporting back.
 */
package com.ixvovo.ucamtablet.tools;

import android.os.Handler;
import com.ixvovo.ucamtablet.R;

class LoadingRunnable implements Runnable {
    final ImageEditControlActivity activity;

    LoadingRunnable(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageEditControlActivity context = this.activity;
        int msg = R.string.text_waiting;
        String string = activity.getString(msg);
        ShareRunnable runnable = new ShareRunnable(this);
        // Tag passed with the task; DialogRunnable passes a different tag.
        String tag = "loading";
        Handler handler = this.activity.mHandler;
        AsyncTaskHelper.runWithProgress(context, tag, string, runnable, handler);
    }
}
