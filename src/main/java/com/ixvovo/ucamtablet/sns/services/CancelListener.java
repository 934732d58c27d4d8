/*
 * Cancels the token request task when its progress dialog is cancelled.
 */
package com.ixvovo.ucamtablet.sns.services;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final RequestTokenTask task;

    CancelListener(RequestTokenTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Passing true lets the running background work be interrupted. The task then reports
        // through onCancelled rather than onPostExecute.
        task.cancel(true);
    }
}
