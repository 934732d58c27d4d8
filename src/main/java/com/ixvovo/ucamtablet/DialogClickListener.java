/*
 * On the positive button, takes the context from the dialog and starts ACTION_DIAL with number as
 * a tel: URI. The dialer opens with the number filled in and places no call until the user does.
 */
package com.ixvovo.ucamtablet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

/**
 * Positive button of the "call this number?" dialog: opens the dialer on the number.
 */
class DialogClickListener implements DialogInterface.OnClickListener {
    final Handler handler;
    final String name;
    final String number;

    DialogClickListener(Handler handler, String name, String number) {
        this.handler = handler;
        this.name = name;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((Dialog) dialog).getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
