/*
 * Connects or disconnects one share target from the accounts screen. The click chooses logout when
 * the service holds a token and login otherwise. This object then receives the service's callback,
 * and the row's status text is updated to match.
 */
package com.ixvovo.ucamtablet.sns;

import android.view.View;
import android.widget.TextView;

import com.ixvovo.ucamtablet.R;

import com.ixvovo.ucamtablet.sns.services.AuthCallback;
import com.ixvovo.ucamtablet.sns.services.SnsService;
import com.ixvovo.ucamtablet.sns.services.SuccessCallback;

import org.scribe.model.Token;

/**
 * An accounts row: disconnects a connected target, connects (logs in to) the others.
 */
class ConnectClickListener implements View.OnClickListener, AuthCallback, SuccessCallback {
    final AccountsActivity activity;
    final SnsService service;
    final TextView statusText;

    ConnectClickListener(AccountsActivity activity, SnsService service, TextView statusText) {
        this.activity = activity;
        this.service = service;
        this.statusText = statusText;
    }

    @Override
    public void onClick(View v) {
        // isConfigured is true while the service holds an access token.
        if (service.isConfigured()) {
            service.logout(activity, this);
        } else {
            service.login(activity, this);
        }
    }

    @Override
    public void onSuccess() {
        // This callback comes from logout.
        activity.showDisconnectedState(statusText);
    }

    @Override
    public void onTokenReceived(Token accessToken) {
        // This callback comes from login, once the access token has been saved.
        activity.showConnectedState(statusText);
    }

    @Override
    public void showError(String message) {
        Dialogs.showMessage(activity, activity.getString(R.string.authorization_failed), message);
    }

    @Override
    public void onCancel() {
    }
}
