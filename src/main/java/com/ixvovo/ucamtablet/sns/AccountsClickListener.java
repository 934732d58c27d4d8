/*
 * Opens the accounts screen when the attached view is clicked, starting AccountsActivity from the
 * share activity it was given.
 */
package com.ixvovo.ucamtablet.sns;

import android.content.Intent;
import android.view.View;

class AccountsClickListener implements View.OnClickListener {
    final ShareActivity activity;

    AccountsClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AccountsActivity.class);
        activity.startActivity(intent);
    }
}
