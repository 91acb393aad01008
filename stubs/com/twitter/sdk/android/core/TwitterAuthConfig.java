// Stand-in for the Twitter SDK's TwitterAuthConfig, which no registry serves: the app's key pair.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
	public final String consumerKey;
	public final String consumerSecret;

	public TwitterAuthConfig(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}
}
