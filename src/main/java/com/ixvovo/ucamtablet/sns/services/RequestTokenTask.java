/*
 * Fetches an OAuth request token in the background while showing a cancellable progress dialog. On
 * success it hands the token to OAuthService.authorize with the same context and callback. A null
 * token turns into an error on the callback. Cancelling the dialog cancels the task, which calls
 * the callback's onCancel.
 */
package com.ixvovo.ucamtablet.sns.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ixvovo.ucamtablet.R;

import org.scribe.model.Token;

class RequestTokenTask extends AsyncTask<Void, Void, Token> {
    private OAuthService service;
    private Context mContext;
    private AuthCallback callback;
    private ProgressDialog dialog;

    public RequestTokenTask(OAuthService service, Context context, AuthCallback callback) {
        this.service = service;
        this.mContext = context;
        this.callback = callback;

        // The dialog is built in the constructor, so the task must be created with a Context that
        // can show dialogs.
        dialog = new ProgressDialog(mContext);
        dialog.setMessage(mContext.getString(R.string.fetch_token));
        // Cancelling the dialog calls task.cancel(true), which routes completion to onCancelled
        // and skips onTokenFetched.
        dialog.setOnCancelListener(new CancelListener(this));
    }

    @Override
    protected Token doInBackground(Void... params) {
        return requestToken(params);
    }

    @Override
    protected void onCancelled() {
        callback.onCancel();
    }

    @Override
    protected void onPostExecute(Token token) {
        onTokenFetched(token);
    }

    @Override
    protected void onPreExecute() {
        dialog.show();
    }

    protected Token requestToken(Void... params) {
        Token token = null;
        try {
            // Any exception is swallowed, so callers only see failure as a null token.
            token = service.getRequestToken();
        } catch (Exception e) {
            // a failed request leaves the token null
        }
        return token;
    }

    protected void onTokenFetched(Token token) {
        // The dialog is dismissed before branching so it closes on both failure and success.
        dialog.dismiss();
        if (token == null) {
            callback.showError("Fail to fetch request token.");
        } else {
            OAuthService.authorize(service, mContext, token, callback);
        }
    }
}
