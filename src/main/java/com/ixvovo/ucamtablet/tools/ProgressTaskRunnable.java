/*
 * Runs a wrapped task on the calling thread, then posts a DialogDismissTask and sends an empty
 * message 0 to the given handler, whether or not the task throws. The running flag makes a second
 * run wait, polling every 200 ms, until the first finishes. After each run the task and handler
 * are cleared, so setTask must be called before this object runs again.
 */
package com.ixvovo.ucamtablet.tools;

import android.app.ProgressDialog;
import android.os.Handler;

class ProgressTaskRunnable implements Runnable {
    private Handler mHandler;
    boolean running;
    private final Runnable finishRunnable = new DialogDismissTask(this);
    private Runnable task;

    ProgressDialog progressDialog;

    public ProgressTaskRunnable(Runnable runnable, ProgressDialog pd,
            Handler handler) {
        this.progressDialog = pd;
        this.task = runnable;
        this.mHandler = handler;
    }

    public void setTask(Runnable runnable, ProgressDialog pd, Handler handler) {
        this.progressDialog = pd;
        this.task = runnable;
        this.mHandler = handler;
    }

    @Override
    public void run() {
        try {
            while (this.running) {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    // Clearing the interrupt flag lets the wait keep polling.
                    Thread.interrupted();
                }
            }

            this.running = true;
            this.task.run();
        } finally {
            this.mHandler.post(this.finishRunnable);
            this.mHandler.sendEmptyMessage(0);
            this.task = null;
            this.mHandler = null;
            this.running = false;
        }

    }
}
