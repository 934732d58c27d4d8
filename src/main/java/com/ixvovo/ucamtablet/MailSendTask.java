/*
 * A Runnable that builds an attachment from the activity, mails it with the activity's subject and
 * body, and then deletes the attachment file.
 */
package com.ixvovo.ucamtablet;

import android.util.Log;

import com.ixvovo.ucamtablet.common.MailSender;
import com.ixvovo.ucamtablet.utils.AttachmentUtils;

import java.io.File;

class MailSendTask implements Runnable {
    final MailSenderActivity activity;

    MailSendTask(MailSenderActivity mailSenderActivity) {
        activity = mailSenderActivity;
    }

    @Override
    public void run() {
        String s = null;
        try {
            // Any failure, including one while creating the attachment, is logged and not
            // rethrown.
            s = AttachmentUtils.createAttachment(activity);
            (new MailSender()).setAttachment(s).send(activity.getMailSubject(), activity.getMailBody());
        } catch (Throwable throwable) {
            Log.e("SendMail", throwable.getMessage(), throwable);
        } finally {
            // the attachment file is only needed while sending
            if (s != null) {
                // Deletion runs whether or not sending succeeded, and its own errors are ignored.
                // Nothing is deleted if createAttachment failed.
                try {
                    new File(s).delete();
                } catch (Throwable t) {
                }
            }
        }
    }
}
