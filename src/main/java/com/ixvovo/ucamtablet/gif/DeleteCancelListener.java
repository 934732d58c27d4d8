/*
 * Handles the negative button of the delete dialog by dismissing it, leaving the captured frames
 * and their count untouched.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final GIFMode mode;

    DeleteCancelListener(GIFMode ui) {
        mode = ui;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
