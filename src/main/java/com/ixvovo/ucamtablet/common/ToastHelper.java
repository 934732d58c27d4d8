/*
 * Static one-line wrapper whose duration goes straight to Toast, so Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG is expected.
 */
package com.ixvovo.ucamtablet.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a string resource as a toast.
 */
public class ToastHelper {

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
