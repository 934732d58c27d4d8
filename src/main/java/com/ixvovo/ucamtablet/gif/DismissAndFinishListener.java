/*
 * Dialog button handler that dismisses the dialog and then finishes the GIF edit activity, leaving
 * the editor.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener
{
    final GIFEditActivity activity;

    DismissAndFinishListener(GIFEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.finish();
    }
}
