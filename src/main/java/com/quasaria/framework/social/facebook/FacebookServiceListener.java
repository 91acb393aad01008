/*
 * Callbacks for Facebook sign-in, sign-out, user info arriving, and a share succeeding or failing.
 */
package com.quasaria.framework.social.facebook;

public interface FacebookServiceListener {
	public void onFacebookLogin();
	public void onFacebookLogout();

	public void onFacebookUserInfoGot();
	
	public void onFacebookShareSuccess();
	public void onFacebookShareFailed();
}
