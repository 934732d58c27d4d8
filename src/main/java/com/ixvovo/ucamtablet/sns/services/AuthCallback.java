/*
 * Receives the outcome of a login: an access token, an error message, or a cancel.
 */
package com.ixvovo.ucamtablet.sns.services;

import org.scribe.model.Token;

public interface AuthCallback {
    void onTokenReceived(Token accessToken);

    void showError(String message);

    void onCancel();
}
