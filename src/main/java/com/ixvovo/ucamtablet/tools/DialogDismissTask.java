/*
 * Runnable that dismisses the holder's progress dialog if it still has a window, ignores runtime
 * errors from dismiss, and then clears the reference so later runs do nothing.
 */
package com.ixvovo.ucamtablet.tools;

class DialogDismissTask implements Runnable {
    final ProgressTaskRunnable holder;

    DialogDismissTask(ProgressTaskRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.progressDialog != null
                && holder.progressDialog.getWindow() != null) {
            try {
                holder.progressDialog.dismiss();
            } catch (RuntimeException ignore) {
                // ignore failures while dismissing
            }
            holder.progressDialog = null;
        }
    }
}
