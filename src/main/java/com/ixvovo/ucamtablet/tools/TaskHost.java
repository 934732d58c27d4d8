/*
 * Ties one job to an activity's lifecycle. It registers itself as a listener as soon as it is
 * built, runs the job when run is called, and leaves the ending of the job to FinishTask.
 */
package com.ixvovo.ucamtablet.tools;

import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Runs a job of a MonitoredActivity off the UI thread behind a progress dialog; the dialog hides
 * while the activity is stopped and closes when the job ends or the activity goes.
 */
class TaskHost extends NoOpActivityListener implements Runnable {
    final MonitoredActivity listenerHost;
    final ProgressDialog progressDialog;
    private final Runnable job;
    private final Handler handler;

    TaskHost(MonitoredActivity activity, Runnable job, ProgressDialog dialog, Handler handler) {
        this.listenerHost = activity;
        this.job = job;
        this.progressDialog = dialog;
        this.handler = handler;
        // Registering in the constructor means the dialog follows stop and start events even
        // before run begins.
        activity.addListener(this);
    }

    @Override
    public void run() {
        try {
            job.run();
        } finally {
            // This is in finally, so FinishTask is posted to the handler even when the job throws.
            handler.post(new FinishTask(this));
        }
    }

    @Override
    public void onActivityDestroyed(MonitoredActivity activity) {
        // Runs FinishTask at once, without waiting for the job to end.
        new FinishTask(this).run();
    }

    @Override
    public void onActivityStopped(MonitoredActivity activity) {
        progressDialog.hide();
    }

    @Override
    public void onActivityStarted(MonitoredActivity activity) {
        progressDialog.show();
    }
}
