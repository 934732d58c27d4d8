/*
 * Opens the device's mail composer for feedback when the about panel's view is clicked, and shows
 * a toast when no app can take the request.
 */
package com.ixvovo.ucamtablet;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class FeedbackMailListener implements View.OnClickListener {

    final AboutPanel host;

    FeedbackMailListener(AboutPanel aboutpanel) {
        host = aboutpanel;
    }

    public void onClick(View view) {
        try {
            // A SENDTO intent with a mailto URI reaches apps that handle email addresses.
            Intent intent = (new Intent()).setAction("android.intent.action.SENDTO").setData(Uri.parse("mailto:support@mail.example"));
            host.getContext().startActivity(intent);
            return;
        } catch (ActivityNotFoundException activitynotfoundexception) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(host.getContext(), R.string.text_activity_is_not_found, 0).show();
        }
    }
}
