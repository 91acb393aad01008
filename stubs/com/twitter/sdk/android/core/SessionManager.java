// Stand-in for the Twitter SDK's SessionManager, which no registry serves: it holds the active
// session, none until one is set.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
	private T activeSession;

	public T getActiveSession() {
		return activeSession;
	}
}
