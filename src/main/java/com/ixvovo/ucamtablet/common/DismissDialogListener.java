/*
 * Dialog button handler that only dismisses the dialog; the stored viewer goes unused.
 */
package com.ixvovo.ucamtablet.common;

import android.content.DialogInterface;

class DismissDialogListener
implements DialogInterface.OnClickListener {
    final ViewImage viewer;

    DismissDialogListener(ViewImage viewImage) {
        this.viewer = viewImage;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
    }
}
