/*
 * The base for OAuth share targets. login stores the application context and starts
 * RequestTokenTask. authorize opens the network's login page with a LoginListener. FinishLoginTask
 * then saves the access token. The token lives in memory and in default preferences under name +
 * "_token" and name + "_secret". clearSession reloads it from there, and logout erases it.
 */
package com.ixvovo.ucamtablet.sns.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.CookieSyncManager;

import com.ixvovo.ucamtablet.sns.AuthResultListener;

import org.scribe.model.Token;

/**
 * A share target signed in with OAuth 1.0a: request token, the network's login page, access token.
 * The access token is kept in the preferences under the service's name.
 */
public abstract class OAuthService implements SnsService {
    final String TAG;
    private final String name;
    /**
     * saveToken uses this context, so login, logout or clearSession must run before it.
     */
    private Context mContext;
    private Token accessToken;

    protected OAuthService(String name) {
        this.name = name;
        this.TAG = "OAuthService." + name;
    }

    public abstract Token getRequestToken() throws Exception;

    /** Trades the authorized request token and the login page's values for the access token. */
    public abstract Token getAccessToken(Token requestToken, Bundle values) throws Exception;

    /** Ends the session on the network's side. */
    public abstract boolean logout() throws Exception;

    /** Shows the network's login page for the request token and reports to the listener. */
    protected abstract void openLoginPage(Context context, Token requestToken, AuthResultListener listener);

    /**
     * CookieSyncManager is set up before the login page opens. The LoginListener carries the
     * request token and the callback to the next step.
     */
    static void authorize(OAuthService service, Context context, Token requestToken, AuthCallback callback) {
        CookieSyncManager.createInstance(context);
        service.openLoginPage(context, requestToken, new LoginListener(service, requestToken, callback));
    }

    protected Token getToken() {
        return accessToken;
    }

    void saveToken(Token token) {
        accessToken = token;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        if (token == null) {
            // A null token removes both keys, leaving the target unconfigured.
            editor.remove(name + "_token").remove(name + "_secret");
        } else {
            editor.putString(name + "_token", token.getToken()).putString(name + "_secret", token.getSecret());
        }
        // commit writes to storage synchronously.
        editor.commit();
    }

    @Override
    public void login(Context context, AuthCallback callback) {
        // Only the application context is kept, so no activity is held.
        mContext = context.getApplicationContext();
        new RequestTokenTask(this, context, callback).execute();
    }

    /** Forgets the token at once; the network is told in the background. */
    @Override
    public void logout(Context context, SuccessCallback callback) {
        mContext = context.getApplicationContext();
        // The token is dropped and the callback runs at once, whatever the network logout in
        // LogoutTask later returns.
        saveToken(null);
        new LogoutTask(this).execute();
        callback.onSuccess();
    }

    /** Drops what the session holds in memory and takes the stored token again. */
    @Override
    public void clearSession(Context context) {
        mContext = context.getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String token = prefs.getString(name + "_token", null);
        // A stored token without a secret gets an empty secret.
        accessToken = token == null ? null : new Token(token, prefs.getString(name + "_secret", ""));
    }

    @Override
    public boolean isConfigured() {
        return accessToken != null;
    }

    @Override
    public String getServiceName() {
        return name;
    }
}
