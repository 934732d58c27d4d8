/*
 * Dialog button handler for the GIF browser that only dismisses the dialog it is attached to.
 */
package com.ixvovo.ucamtablet.gif;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
    final GifBrowser browser;

    DismissDialogListener(GifBrowser browser)
    {
        this.browser = browser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
