/*
 * Closes the share screen on any click of the view it listens to.
 */
package com.ixvovo.ucamtablet.sns;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ShareActivity activity;

    BackClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
