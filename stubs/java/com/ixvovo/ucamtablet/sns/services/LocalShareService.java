package com.ixvovo.ucamtablet.sns.services;

import android.content.Context;
import android.os.Bundle;

import com.ixvovo.ucamtablet.sns.AuthResultListener;

import org.scribe.model.Token;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for one social network (its OAuth server, login page and posting API), which can't
 * be had: the login page authorizes at once and hands back a verifier, tokens are made up here,
 * and share() reads the whole picture and records the post in posts instead of sending it.
 */
public class LocalShareService extends OAuthService {
    /** "name: message @lat,lng [mime, n bytes]", one line per post. */
    public static final List<String> posts = new ArrayList<String>();
    private int requests;

    public LocalShareService(String name) {
        super(name);
    }

    @Override
    public Token getRequestToken() {
        return new Token(getServiceName() + "-request-" + (++requests), "request-secret");
    }

    @Override
    protected void openLoginPage(Context context, Token requestToken, AuthResultListener listener) {
        Bundle values = new Bundle();
        values.putString("oauth_verifier", requestToken.getToken() + "-verified");
        listener.onSuccess(values);
    }

    @Override
    public Token getAccessToken(Token requestToken, Bundle values) {
        String verifier = values.getString("oauth_verifier");
        return verifier == null ? null : new Token(getServiceName() + "-access", "access-secret");
    }

    @Override
    public boolean logout() {
        return true;
    }

    @Override
    public void start(Context context) {
        // no session to open besides the token
    }

    @Override
    public boolean share(ShareContent share, StreamSource source) {
        if (getToken() == null) {
            return false;
        }
        try {
            InputStream in = source.openStream();
            int size = 0;
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                size += n;
            }
            in.close();
            posts.add(getServiceName() + ": " + share.getMessage() + " @" + share.getLatitude() + ","
                    + share.getLongitude() + " [" + source.getMimeType() + ", " + size + " bytes]");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
