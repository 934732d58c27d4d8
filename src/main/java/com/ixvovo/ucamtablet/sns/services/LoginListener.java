/*
 * Bridges the web login result to the caller's AuthCallback. Errors and cancels are passed
 * straight through. On success, cookies are synced and a FinishLoginTask is started with the
 * returned values, using the same service, request token and callback.
 */
package com.ixvovo.ucamtablet.sns.services;

import android.os.Bundle;
import android.webkit.CookieSyncManager;

import com.ixvovo.ucamtablet.sns.AuthResultListener;
import com.ixvovo.ucamtablet.sns.RequestException;

import org.scribe.model.Token;

class LoginListener implements AuthResultListener {
    final OAuthService service;
    final Token token;
    final AuthCallback callback;

    LoginListener(OAuthService service, Token token, AuthCallback callback) {
        this.service = service;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void onError(RequestException e) {
        callback.showError(e.getMessage());
    }

    @Override
    public void onSuccess(Bundle values) {
        // Syncing flushes the web login's cookies to storage before the finishing task runs.
        CookieSyncManager.getInstance().sync();
        // The task object is new on each success, since an AsyncTask can only be executed once.
        new FinishLoginTask(service, token, callback).execute(values);
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }
}
