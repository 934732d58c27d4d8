/*
 * Cancels the LoadBitmapTask, with interruption, when its progress dialog is cancelled, which
 * leads into the task's onCancelled cleanup.
 */
package com.ixvovo.ucamtablet.puzzle;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
    final LoadBitmapTask task;

    CancelTaskListener(LoadBitmapTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.task.cancel(true);
    }
}
