/*
 * Dialog button listener that finishes the given activity whichever button it is attached to,
 * ignoring which.
 */
package com.ixvovo.ucamtablet;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener3 implements DialogInterface.OnClickListener {

    final Activity activity;

    FinishOnClickListener3(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
