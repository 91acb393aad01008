/*
 * Callback interface through which TwitterServiceProvider reports login results, a completed
 * user-info read and whether a tweet share succeeded or failed.
 */
package com.quasaria.framework.social.twitter;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public interface TwitterServiceListener {
	public void onTwitterLogin(TwitterSession session);
	public void onTwitterLogout(TwitterException e);

	public void onTwitterUserInfoGot();
	
	public void onTwitterShareSuccess();
	public void onTwitterShareFailed();
}
