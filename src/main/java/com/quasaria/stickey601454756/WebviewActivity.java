package com.quasaria.stickey601454756;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quasaria.framework.ActivityMessage;
import com.quasaria.framework.ActivityMessageHandler;

/**
 * Shows the page of the pending ActivityMessage addressed to it: its "url" in a WebView, its
 * "title" (a string id) and "icon" (a drawable id) on the action bar.
 */
public class WebviewActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityMessage message = ActivityMessageHandler.instance().getMessage(WebviewActivity.class.getName());
		
		// 1. [Webview Action Bar]: the page's title, back button, the page's icon
		getSupportActionBar().setTitle(getString((Integer) message.getDetail("title")));
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon((Integer) message.getDetail("icon"));
		
		// 2. [Set the view to webview activity] and load the page in it
		setContentView(R.layout.activity_webview);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl((String) message.getDetail("url"));
	}
}
