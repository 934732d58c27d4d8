/*
 * Handles worker messages on the UI thread. Code 0 shows the grid, 1 shows a toast and then the
 * grid, 2 advances or finishes a batch's progress, and 3 ends a cancelled batch. After any
 * message, a loading dialog still showing is closed. Dialogs are touched only while the activity
 * is not finishing.
 */
package com.ixvovo.ucamtablet.download.center;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ProgressHandler extends Handler
{
  final DownloadCenterActivity activity;
  ProgressHandler(DownloadCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    int what = message.what;
    int arg = message.arg1;
    switch (what)
    {
    case 0:
      this.activity.showGrid(this.activity.gridCategory, this.activity.gridData);
      break;
    case 1:
      Toast.makeText(this.activity, this.activity.messageId, 1).show();
      this.activity.showGrid(this.activity.gridCategory, this.activity.gridData);
      if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing()) && (!this.activity.isFinishing()))
      {
        this.activity.loadingDialog.dismiss();
        this.activity.loadingDialog = null;
      }
      break;
    case 2:
      // arg1 is the number of finished items. For example, with 3 tasks, arg1 values 1 and 2
      // advance the bar and 3 closes it.
      if (arg >= this.activity.taskCount)
      {
        if ((this.activity.progressDialog != null) && (!this.activity.isFinishing()))
        {
          // The bar takes its last step before it is dismissed.
          this.activity.progressDialog.incrementProgressBy(1);
          this.activity.progressDialog.dismiss();
          this.activity.progressDialog = null;
        }
        // The selected category is reloaded so the grid shows files added or removed.
        int i = this.activity.categoryAdapter.getSelectedPosition();
        this.activity.refreshCategory(i);
        if ((this.activity.taskDialog != null) && (!this.activity.isFinishing()))
        {
          // Clearing the flag here stops a stale cancel from halting the next batch.
          this.activity.cancelled = false;
          this.activity.taskDialog.dismiss();
          this.activity.taskDialog = null;
        }
      }
      else if (this.activity.progressDialog != null)
      {
        this.activity.progressDialog.incrementProgressBy(1);
      }
      break;
    case 3:
      // Cancellation closes the dialogs and refreshes without advancing the bar.
      if ((this.activity.progressDialog != null) && (!this.activity.isFinishing()))
      {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
      }
      int i = this.activity.categoryAdapter.getSelectedPosition();
      this.activity.refreshCategory(i);
      if ((this.activity.taskDialog != null) && (!this.activity.isFinishing()))
      {
        this.activity.taskDialog.dismiss();
        this.activity.taskDialog = null;
      }
      break;
    default:
      break;
    }
    if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing()) && (!this.activity.isFinishing()))
    {
      this.activity.loadingDialog.dismiss();
      this.activity.loadingDialog = null;
    }
  }
}
