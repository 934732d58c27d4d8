/*
 * Builds one ShareContent from the typed text and hands it to every checked row's service, each
 * with its own StreamSource for the chosen picture. It counts the checked rows and the shares that
 * return false, then reports the result in one toast.
 */
package com.ixvovo.ucamtablet.sns;

import android.view.View;
import android.widget.Toast;

import com.ixvovo.ucamtablet.R;
import com.ixvovo.ucamtablet.sns.services.ShareContent;
import com.ixvovo.ucamtablet.sns.services.StreamSource;

/**
 * Posts the text and the picture (and the location when it is added) to every checked target.
 */
class PostClickListener implements View.OnClickListener {
    final ShareActivity activity;

    PostClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a picture nothing is posted.
        if (activity.imageUri == null) {
            Toast.makeText(activity, R.string.sns_msg_missing_share_pic, Toast.LENGTH_SHORT).show();
            return;
        }
        ShareContent content = new ShareContent(activity.getString(R.string.sns_msg_from_ucam),
                activity.contentEditText.getText().toString());
        // The location is added only when the agree box is checked and a request URL exists.
        if (activity.agreeCheckBox.isChecked() && activity.requestUrl != null) {
            content.setLocation(activity.requestUrl, activity.activityTitle);
        }
        int checked = 0, failed = 0;
        for (ShareItemView itemView : activity.shareItemViews) {
            if (itemView.isChecked()) {
                checked++;
                // A new StreamSource is made for each target, so every service opens its own
                // stream.
                if (!itemView.getService().share(content, new StreamSource(activity, activity.imageUri))) {
                    failed++;
                }
            }
        }
        // Example: three rows checked and one share returns false gives the "failed" toast. No row
        // checked asks the user to choose one.
        if (checked == 0) {
            Toast.makeText(activity, R.string.sns_msg_please_choose_share_account, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, failed == 0 ? R.string.sns_msg_share_done : R.string.sns_msg_share_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
