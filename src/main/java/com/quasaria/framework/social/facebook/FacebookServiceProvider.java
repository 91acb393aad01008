/*
 * One shared instance holds the signed-in Facebook user id, which stays empty until a sign-in
 * succeeds. A matching answer stores the id, then calls the listener's onFacebookLogin followed by
 * onFacebookUserInfoGot.
 */
package com.quasaria.framework.social.facebook;

import android.app.Activity;
import android.content.Intent;

/**
 * Signs in through the Facebook app: its answer comes back to the caller's onActivityResult,
 * which hands it to handleLoginResponse.
 */
public class FacebookServiceProvider {
	public static final int LOGIN_REQUEST_CODE = 160;

	private static FacebookServiceProvider _instance = null;

	private String _userId = "";
	
	private FacebookServiceProvider(){}
	public static FacebookServiceProvider instance(){
		if(_instance == null){
			_instance = new FacebookServiceProvider();
		}
		return _instance;
	}
	
	public void login(Activity caller){
		caller.startActivityForResult(new Intent().setPackage("com.facebook.katana"), LOGIN_REQUEST_CODE);
	}
	
	public void handleLoginResponse(int requestCode, int resultCode, Intent data, FacebookServiceListener listener){
		// An answer with another request code, a cancel, or null data is ignored: the previous id
		// stays and no callback runs.
		if(requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null){
			_userId = data.getExtras().getString("user_id");
			
			if(listener != null){
				listener.onFacebookLogin();
				listener.onFacebookUserInfoGot();
			}
		}
	}
	
	public String getUserId(){
		return _userId;
	}
}
