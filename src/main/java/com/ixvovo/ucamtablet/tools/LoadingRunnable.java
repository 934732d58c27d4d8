package com.ixvovo.ucamtablet.tools;

import android.os.Handler;

class LoadingRunnable implements Runnable {
    final ImageEditControlActivity activity;

    LoadingRunnable(ImageEditControlActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the share work in the background behind the same progress message as the save task.
     */
    @Override
    public void run() {
        ImageEditControlActivity context = this.activity;
        int msg = 2131427651;
        String string = activity.getString(msg);
        ShareRunnable runnable = new ShareRunnable(this);
        String tag = "loading";
        Handler handler = this.activity.mHandler;
        AsyncTaskHelper.runWithProgress(context, tag, string, runnable, handler);
    }
}
