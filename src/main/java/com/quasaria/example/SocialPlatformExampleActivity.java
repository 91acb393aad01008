/*
 * Sets up a screen that connects three social sign-in providers and keeps, for each platform, the
 * user id it reports. onCreate gives PrefsHandler the application context before setting up the
 * providers, because the login callbacks below read and write the stored ids through it. Activity
 * results go to all three providers, and new intents go to the Weibo provider; the providers are
 * given this activity as listener. When a platform reports a user and its stored id is empty, the
 * id is saved and one analytics event is logged. Later reports leave the stored id unchanged.
 */
package com.quasaria.example;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.quasaria.framework.core.FlurryHandler;
import com.quasaria.framework.core.Logger;
import com.quasaria.framework.core.PrefsHandler;
import com.quasaria.framework.social.facebook.FacebookServiceListener;
import com.quasaria.framework.social.facebook.FacebookServiceProvider;
import com.quasaria.framework.social.twitter.TwitterServiceListener;
import com.quasaria.framework.social.twitter.TwitterServiceProvider;
import com.quasaria.framework.social.weibo.WeiboServiceListener;
import com.quasaria.framework.social.weibo.WeiboServiceProvider;
import com.quasaria.stickey601454756.R;
import com.sina.weibo.sdk.exception.WeiboException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class SocialPlatformExampleActivity extends ActionBarActivity implements
		FacebookServiceListener, TwitterServiceListener,
		WeiboServiceListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setTitle(""); 
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE|ActionBar.DISPLAY_SHOW_HOME);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_launcher);
		setContentView(R.layout.activity_main);

		// PrefsHandler keeps only the first context it receives, so later activities calling this
		// do not replace it.
		PrefsHandler.instance().setApplicationContext(getApplicationContext());
		initialFacebookSDK();
		initialTwitterSDK();
		initialWeiboSDK();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// No item is handled here; every selection, including the home button enabled above, goes
		// to the default handling.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed to all three providers in turn, without checking requestCode
		// here.
		super.onActivityResult(requestCode, resultCode, data);
		facebookOnActivityResult(requestCode, resultCode, data);
		twitterOnActivityResult(requestCode, resultCode, data);
		weiboOnActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// A new intent delivered to this running activity goes only to the Weibo provider, which
		// receives this activity as its listener.
		weiboOnNewIntent(intent);
	}
	
	/**
	 * Called only when a platform had no id saved yet; the event carries one parameter pair,
	 * action = social platform binded.
	 */
	private void onSocialPlatformBinded(){
		FlurryHandler.instance().logEvent("Example Activity", "action", "social platform binded");
	}
	
	// Facebook
	private void initialFacebookSDK() {
	}
	
	@Override
	public void onFacebookLogin() {
		Logger.log("onFacebookLogin");
	}

	@Override
	public void onFacebookLogout() {
		Logger.log("onFacebookLogout");
	}

	@Override
	public void onFacebookUserInfoGot() {
		Logger.log("onFacebookUserInfoGot");
		// An empty stored id is the default PrefsHandler returns when none was saved, and marks
		// the first binding; an id already saved is never overwritten here.
		if (PrefsHandler.instance().getFacebookId().isEmpty()) {
			PrefsHandler.instance().setFacebookId(
					FacebookServiceProvider.instance().getUserId());
			onSocialPlatformBinded();
		}
	}

	@Override
	public void onFacebookShareSuccess() {
		Logger.log("onFacebookShareSuccess");
	}

	@Override
	public void onFacebookShareFailed() {
		Logger.log("onFacebookShareFailed");
	}

	private void facebookOnActivityResult(int requestCode, int resultCode,
			Intent data) {
		FacebookServiceProvider.instance().handleLoginResponse(requestCode, resultCode, data, this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	// Twitter
	private void initialTwitterSDK() {
		TwitterServiceProvider.instance().setApplicationContext(getApplicationContext());
		TwitterServiceProvider.instance().init();
	}
	
	@Override
	public void onTwitterLogin(TwitterSession session){
		Logger.log("onTwitterLogin");
		// Login alone stores nothing; the id is saved only when this user-info request, given this
		// activity as listener, ends in onTwitterUserInfoGot.
		TwitterServiceProvider.instance().getUserInfo(session, this);
	}
	
	@Override
	public void onTwitterLogout(TwitterException e) {
		Logger.log("onTwitterLogout");
	}
	
	@Override
	public void onTwitterUserInfoGot(){
		Logger.log("onTwitterUserInfoGot");
		if (PrefsHandler.instance().getTwitterId().isEmpty()){
			// The numeric user id is stored as text, for example 12345 becomes "12345", so all
			// three platforms share the string-based store.
			PrefsHandler.instance().setTwitterId(Long.toString(TwitterServiceProvider.instance().getUserId()));
			onSocialPlatformBinded();
		}
	}

	@Override
	public void onTwitterShareSuccess() {
		Logger.log("onTwitterShareSuccess");
	}

	@Override
	public void onTwitterShareFailed() {
		Logger.log("onTwitterShareFailed");
	}
	
	private void twitterOnActivityResult(int requestCode, int resultCode, Intent data) {
		// The same result is offered first to login handling and then to share handling.
		TwitterServiceProvider.instance().handleLoginResponse(requestCode, resultCode, data, this);
		TwitterServiceProvider.instance().handleShareResponse(requestCode, resultCode, data, this);
	}
	
	// Weibo
	private void initialWeiboSDK() {
		WeiboServiceProvider.instance().setApplicationContext(getApplicationContext());
		// init runs after the provider holds both the application context and this activity as
		// caller.
		WeiboServiceProvider.instance().setCaller(this);
		WeiboServiceProvider.instance().init();
	}
	
	private void weiboOnActivityResult(int requestCode, int resultCode, Intent data) {
		WeiboServiceProvider.instance().handleAuthorizeCallBack(requestCode, resultCode, data);
	}
	
	protected void weiboOnNewIntent(Intent intent){
		WeiboServiceProvider.instance().handleWeiboResponse(intent, this);
	}
	
	@Override
	public void onWeiboLogin() {
		Logger.log("onWeiboUserLogin");
		// Unlike Twitter, the Weibo id is read from the provider right at login, with no separate
		// user-info step.
		if (PrefsHandler.instance().getWeiboId().isEmpty()){
			PrefsHandler.instance().setWeiboId(WeiboServiceProvider.instance().getUserId());
			onSocialPlatformBinded();
		}
	}

	@Override
	public void onWeiboLogout(WeiboException e) {
		Logger.log("onWeiboUserLogout");
	}

	@Override
	public void onWeiboShareSuccess() {
		Logger.log("onWeiboShareSuccess");
	}

	@Override
	public void onWeiboShareFailed(WeiboException e) {
		Logger.log("onWeiboShareFailed");
	}

}
