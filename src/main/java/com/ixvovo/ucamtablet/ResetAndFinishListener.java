/*
 * A dialog button listener that starts sending the mail and then finishes MailSenderActivity,
 * whichever button index it receives.
 */
package com.ixvovo.ucamtablet;

import android.content.DialogInterface;

class ResetAndFinishListener implements android.content.DialogInterface.OnClickListener {
    final MailSenderActivity activity;

    ResetAndFinishListener(MailSenderActivity mailSenderActivity) {
        activity = mailSenderActivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.startSendMail();
        activity.finish();
    }
}
