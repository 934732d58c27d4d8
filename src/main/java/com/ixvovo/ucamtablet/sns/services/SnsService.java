/*
 * Operations that each social network backend provides: setup, login, logout, sharing content with
 * a stream, and session handling.
 */
package com.ixvovo.ucamtablet.sns.services;

import android.content.Context;

public interface SnsService {

	void start(Context context);

	void login(Context context, AuthCallback callback);

	void logout(Context context, SuccessCallback callback);

	boolean share(ShareContent share, StreamSource source);

	String getServiceName();

	void clearSession(Context context);

	boolean isConfigured();
}
