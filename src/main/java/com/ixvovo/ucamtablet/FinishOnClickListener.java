/*
 * A dialog button listener that finishes the given MailSenderActivity, whichever button index it
 * receives.
 */
package com.ixvovo.ucamtablet;

import android.content.DialogInterface;

class FinishOnClickListener implements android.content.DialogInterface.OnClickListener {
    final MailSenderActivity activity;

    FinishOnClickListener(MailSenderActivity mailSenderActivity) {
        activity = mailSenderActivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.finish();
    }
}
