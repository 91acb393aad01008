// Stand-in for the Twitter SDK's TwitterCore, which no registry serves. logIn asks the Twitter
// app to sign in, for result LOGIN_REQUEST_CODE: its answer comes back to the caller's
// onActivityResult, so the callback is not called and no session is kept here.
package com.twitter.sdk.android.core;

import android.app.Activity;
import android.content.Intent;

public class TwitterCore {
	public static final int LOGIN_REQUEST_CODE = 140;
	private static final TwitterCore INSTANCE = new TwitterCore();
	private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>();

	public static TwitterCore getInstance() {
		return INSTANCE;
	}

	public void logIn(Activity activity, Callback<TwitterSession> callback) {
		activity.startActivityForResult(new Intent().setPackage("com.twitter.android"), LOGIN_REQUEST_CODE);
	}

	public SessionManager<TwitterSession> getSessionManager() {
		return sessionManager;
	}
}
