/*
 * Builds and shows a modal two-button alert. Only the positive button calls back, so cancelling or
 * dismissing the dialog never runs the caller's action.
 */
package com.ixvovo.ucamtablet.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixvovo.ucamtablet.R;

/**
 * The delete confirmation. kind 1 is one picture; other kinds (3 = an album) delete several. OK
 * runs the action.
 */
final class ConfirmDialogs {

    /**
     * Every kind other than 1 gets the multi-picture message. The action runs inside the button's
     * click handler on the UI thread, so lengthy work in it stalls the UI.
     */
    static void show(Activity activity, final Runnable action, int kind) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.text_delete_image_title)
                .setMessage(kind == 1 ? R.string.text_delete_single_message : R.string.text_delete_multi_message)
                .setPositiveButton(R.string.picture_delete_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action.run();
                    }
                })
                .setNegativeButton(R.string.picture_delete_cancel, null)
                .show();
    }
}
