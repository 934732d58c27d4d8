/*
 * The last step of login. The access-token exchange runs on a background thread with the request
 * token and the login page's values. Then, on the main thread, the token is saved and passed to
 * the callback, or an error is shown.
 */
package com.ixvovo.ucamtablet.sns.services;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import org.scribe.model.Token;

/**
 * Trades the authorized request token for the access token in the background, stores it and
 * reports it to the callback.
 */
class FinishLoginTask extends AsyncTask<Bundle, Void, Token> {
    final OAuthService service;
    final Token requestToken;
    final AuthCallback callback;

    FinishLoginTask(OAuthService service, Token requestToken, AuthCallback callback) {
        this.service = service;
        this.requestToken = requestToken;
        this.callback = callback;
    }

    @Override
    protected Token doInBackground(Bundle... values) {
        try {
            // Only the first bundle is used, and it comes from the login page.
            return service.getAccessToken(requestToken, values[0]);
        } catch (Exception e) {
            Log.w(service.TAG, "Fail fetch access token", e);
            // A null result marks the failure for onPostExecute.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Token token) {
        if (token == null) {
            callback.showError("Fail to fetch access token.");
        } else {
            // The token is saved before the callback runs, so isConfigured is already true there.
            service.saveToken(token);
            callback.onTokenReceived(token);
        }
    }
}
