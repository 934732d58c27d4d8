package com.ixvovo.ucamtablet.sns.services;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final ServiceTask task;

    CancelListener(ServiceTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // True lets the running task be interrupted.
        task.cancel(true);
    }
}
