/*
 * Dialog button handler for the GIF edit activity that dismisses the dialog and leaves the
 * activity running.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.DialogInterface;

class DismissOnlyListener implements DialogInterface.OnClickListener
{
    final GIFEditActivity activity;

    DismissOnlyListener(GIFEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
