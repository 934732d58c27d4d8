/*
 * Runnable that builds and shows a toast from the stored context, string resource id and duration
 * when it runs, so the toast can be queued for later execution.
 */
package com.ixvovo.ucamtablet.tools;

import android.content.Context;
import android.widget.Toast;

final class ToastShowTask implements Runnable {
    final Context context;
    final int resId;
    final int duration;

    ToastShowTask(Context ctx, int res, int dur) {
        context = ctx;
        resId = res;
        duration = dur;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(context, resId, duration);
        toast.show();
    }
}
