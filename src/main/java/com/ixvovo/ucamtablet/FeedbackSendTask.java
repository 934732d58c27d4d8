/*
 * Sends user feedback by mail on a background thread. doInBackground zips an attachment from the
 * fragment's context, mails it with the fragment's subject, content and contact, and removes the
 * zip. onPostExecute then shows a success or failure toast. Any Throwable during sending turns
 * into a false result instead of escaping the task.
 */
package com.ixvovo.ucamtablet;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixvovo.ucamtablet.common.MailSender;
import com.ixvovo.ucamtablet.common.ToastHelper;
import com.ixvovo.ucamtablet.utils.AttachmentUtils;

import java.io.File;

class FeedbackSendTask extends AsyncTask<Void, Void, Boolean> {

	final FeedbackFragment feedbackFragment;
	
	FeedbackSendTask(FeedbackFragment feedbackFragment)
	{
		this.feedbackFragment=feedbackFragment;
	}
	protected void showResultToast(Boolean sendSuccess) {
        // A null result counts as failure, so only an explicit true shows the success message.
        int msgId = (sendSuccess != null && sendSuccess) ?
                R.string.message_feedback_send_success : R.string.message_feedback_send_fail;
        ToastHelper.show(
            feedbackFragment.getContext(), msgId, Toast.LENGTH_SHORT);
    }

    protected Boolean sendFeedback(Void... params) {
        String zipPath = null;
        try {
            zipPath = AttachmentUtils.createAttachment(feedbackFragment.getContext());
            // send
            new MailSender().setAttachment(zipPath)
                    .send(
                        feedbackFragment.getSubject(),
                        feedbackFragment.getContent(),
                        feedbackFragment.getContact());
            return true;
        } catch (Throwable e) {
            Log.e("Feedback", "Send Feedback fail", e);
            return false;
        } finally {
            // delete the attachment file
            if (zipPath != null) {
                try {
                    new File(zipPath).delete();
                } catch (Throwable th) {
                    // ignore
                }
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return sendFeedback(params);
    }

    @Override
    protected void onPostExecute(Boolean sendSuccess) {
        showResultToast(sendSuccess);
    }
}
