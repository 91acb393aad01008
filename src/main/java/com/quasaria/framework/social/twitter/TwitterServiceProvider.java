/*
 * Wraps the Twitter SDK behind a lazily created singleton that caches the signed-in user's session
 * id, user id, name, token and secret. After setApplicationContext and init register the SDK with
 * Fabric, login starts SDK authentication and reports through a TwitterServiceListener.
 * getUserInfo or handleLoginResponse fill the cached fields that the getters return. share opens
 * the tweet composer with request code 999, and the activity must forward its result to
 * handleShareResponse to learn whether the share succeeded.
 */
package com.quasaria.framework.social.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quasaria.framework.core.Logger;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.net.MalformedURLException;
import java.net.URL;

public class TwitterServiceProvider {
	private static TwitterServiceProvider _instance = null;

	private Context _context;
	private long _sessionId;
	private long _userId;
	private String _userName;
	private String _token;
	private String _secret;
	
	private boolean _loggedIn = false;
	
	private TwitterServiceProvider(){}
	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static TwitterServiceProvider instance(){
		if(_instance == null){
			_instance = new TwitterServiceProvider();
		}
		return _instance;
	}

	/**
	 * Keeps only the first context passed and ignores later calls; init and isAppInstalled both
	 * depend on it being set.
	 */
	public void setApplicationContext(Context context) {
		if(_context == null){
			_context = context;
		}
	}

	/**
	 * Needs setApplicationContext to have run first, because both Fabric.with calls pass _context.
	 */
	public void init() {
		TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
		Fabric.with(_context, new Twitter(authConfig));
		Fabric.with(_context, new TweetComposer(), new Twitter(authConfig));
	}
	
	/**
	 * On success, onTwitterLogin fires only while _loggedIn is still false, and it receives the
	 * SDK's active session rather than the result object; a failure is reported as onTwitterLogout
	 * only if no login has succeeded yet.
	 */
	public void login(final Activity caller, final TwitterServiceListener listener){
		TwitterCore.getInstance().logIn(caller, new Callback<TwitterSession>(){
			@Override
			public void success(Result<TwitterSession> twitterSessionResult) {
				if(!_loggedIn){
					_loggedIn = true;
					if(listener != null){
						listener.onTwitterLogin(Twitter.getSessionManager().getActiveSession());
					}
				}
			}
			@Override
			public void failure(TwitterException e) {
				if(!_loggedIn){
					if(listener != null){
						listener.onTwitterLogout(e);
					}
				}
			}
		});
	}
	/**
	 * Copies the session's ids, name, token and secret into the cached fields; with a null session
	 * the fields keep their previous values, yet the listener is still notified.
	 */
	public void getUserInfo(TwitterSession session, TwitterServiceListener listener){
		if(session != null){
			_sessionId = session.getId();
			_userId = session.getUserId();
			_userName = session.getUserName();
			TwitterAuthToken authToken = session.getAuthToken();
			_token = authToken.token;
			_secret = authToken.secret;
		}
		
		if(listener != null){
			listener.onTwitterUserInfoGot();
		}
	}

	public void share(Activity caller, String text){
		share(caller, text, null);
	}
	public void share(Activity caller, String text, String url){
		share(caller, text, url, null);
	}
	/**
	 * Null arguments are simply left out of the composer; a url that cannot be parsed, such as
	 * "abc" with no scheme, is logged and the tweet opens without a link.
	 */
	public void share(Activity caller, String text, String url, String image) {
		TweetComposer.Builder builder = new TweetComposer.Builder(caller);
		if(text != null){
			builder.text(text);
		}
		if(url != null){
			try {
				builder.url(new URL(url));
			} catch (MalformedURLException e) {
				Logger.error(e);
			}
		}
		if(image != null){
			builder.image(Uri.parse(image));
		}
		// Request code 999 is the value handleShareResponse checks to recognise this composer's
		// result.
		caller.startActivityForResult(builder.createIntent(), 999);
	}
	
	/**
	 * Acts only on request code 140 with RESULT_OK and non-null data, reading user id, screen
	 * name, token and secret from the extras; _sessionId is left unchanged, and listeners get
	 * onTwitterLogin with a null session, so they must handle null.
	 */
	public void handleLoginResponse(int requestCode, int resultCode, Intent data, TwitterServiceListener listener){
		if(requestCode == 140 && resultCode == Activity.RESULT_OK && data != null){
			_loggedIn = true;
			_userId = data.getExtras().getLong("user_id");
			_userName = data.getExtras().getString("screen_name");
			_token = data.getExtras().getString("tk");
			_secret = data.getExtras().getString("ts");
			
			if(listener != null){
				listener.onTwitterLogin(null);
			}
		}
	}

	/**
	 * Success is judged only by whether result data is present; resultCode is ignored, and other
	 * request codes produce no callback.
	 */
	public void handleShareResponse(int requestCode, int resultCode, Intent data, TwitterServiceListener listener) {
		if (requestCode == 999){
			if (data != null) {
				if(listener != null){
					listener.onTwitterShareSuccess();
				}
			}
			else if(listener != null) {
				listener.onTwitterShareFailed();
			}
		}
	}
	
	public boolean isLoggedIn(){
		return _loggedIn;
	}
	
	public long getSessionId(){
		return _sessionId;
	}
	public long getUserId(){
		return _userId;
	}
	public String getUserName(){
		return _userName;
	}
	public String getSecret(){
		return _secret;
	}
	public String getToken(){
		return _token;
	}
	
	/**
	 * Asks the package manager for the Twitter app package; any exception, including the package
	 * not being found, yields false.
	 */
	public boolean isAppInstalled() {
		boolean installed = false;
		
		try{
			_context.getPackageManager().getPackageInfo("com.twitter.android", 0);
			installed = true;
		}
		catch(Exception e){
			installed = false;
		}
		
		return installed;
	}
}
