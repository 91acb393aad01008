// Stand-in for the Twitter SDK's TwitterSession, which no registry serves: a signed-in user and
// the token; the session's id is the user's id.
package com.twitter.sdk.android.core;

public class TwitterSession {
	private final TwitterAuthToken authToken;
	private final long userId;
	private final String userName;

	public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
		this.authToken = authToken;
		this.userId = userId;
		this.userName = userName;
	}

	public long getId() {
		return userId;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public TwitterAuthToken getAuthToken() {
		return authToken;
	}
}
