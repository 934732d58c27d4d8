/*
 * Dialog button handler that raises the shared cancelled flag on the activity and then asks the
 * activity to cancel its running task.
 */
package com.ixvovo.ucamtablet.download.center;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final DownloadCenterActivity activity;

    CancelClickListener(DownloadCenterActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      this.activity.cancelled = true;
      this.activity.cancelTask();
    }
  }
