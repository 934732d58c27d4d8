package com.ixvovo.ucamtablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/**
 * The error-report dialog shown after a crash: "send" mails the report with the logs, "cancel"
 * only closes.
 */
public class MailSenderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.str_camera_crash)
                .setPositiveButton(R.string.text_send_email, new ResetAndFinishListener(this))
                .setNegativeButton(android.R.string.cancel, new FinishOnClickListener(this))
                .setCancelable(false)
                .show();
    }

    String getMailSubject() {
        return getPackageName() + " error report";
    }

    String getMailBody() {
        String report = getIntent().getStringExtra("report");
        return report == null ? "" : report;
    }

    void startSendMail() {
        new Thread(new MailSendTask(this)).start();
    }
}
