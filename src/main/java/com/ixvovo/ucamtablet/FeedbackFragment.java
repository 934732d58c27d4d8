/*
 * A panel whose layout holds the feedback form: initViews finds the three text fields in the host
 * activity and wires the send and close buttons. Send starts FeedbackSendTask with this fragment,
 * whose getSubject, getContent and getContact give the form's text. It then hides the keyboard and
 * closes the panel through the activity.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The feedback form: topic, contact and text are mailed with the logs; close leaves it.
 */
public class FeedbackFragment extends AbstractPanel implements View.OnClickListener {
    MyFullDialogActivity callback;
    private EditText topicView;
    private EditText contactView;
    private EditText contentView;

    @Override
    protected int getLayoutResId() {
        return R.layout.settings_feedback;
    }

    @Override
    protected void initViews() {
        // Kept so the send handler can tell the host to close.
        callback = activity;
        topicView = (EditText) activity.findViewById(R.id.feedback_topic);
        contactView = (EditText) activity.findViewById(R.id.feedback_email);
        contentView = (EditText) activity.findViewById(R.id.feedback_description);
        activity.findViewById(R.id.feedback_send).setOnClickListener(this);
        activity.findViewById(R.id.feedback_close).setOnClickListener(new ButtonClickListener(this));
    }

    /** Send: mails the form in the background and closes. */
    @Override
    public void onClick(View v) {
        new FeedbackSendTask(this).execute();
        closeInput();
        callback.onClose();
    }

    String getSubject() {
        // The fixed prefix comes first, so an empty topic leaves just the prefix.
        return activity.getString(R.string.text_feedback_topic_prefix) + topicView.getText();
    }

    String getContent() {
        return contentView.getText().toString();
    }

    String getContact() {
        return contactView.getText().toString();
    }

    void closeInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view of the window gives the token; the content field's is used here.
        imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
    }
}
