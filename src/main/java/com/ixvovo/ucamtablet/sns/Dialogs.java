/*
 * Shows an alert with a title, a message and one OK button.
 */
package com.ixvovo.ucamtablet.sns;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain message dialog that only closes.
 */
class Dialogs {
    static void showMessage(Context context, String title, String message) {
        // A null listener means OK only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
