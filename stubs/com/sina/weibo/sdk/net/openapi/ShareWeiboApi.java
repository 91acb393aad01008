// Stand-in for the Weibo SDK's open API, which no registry serves and whose server cannot be had:
// it sends nothing. Each post waits as `last`, with its listener, for the server's answer.
package com.sina.weibo.sdk.net.openapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.net.RequestListener;

public class ShareWeiboApi {
	public static ShareWeiboApi last;
	public String status;
	public Bitmap image;
	public RequestListener listener;

	public static ShareWeiboApi create(Context context, String appKey, String accessToken) {
		return new ShareWeiboApi();
	}

	public void update(String status, String lat, String lon, RequestListener listener) {
		upload(status, null, lat, lon, listener);
	}

	public void upload(String status, Bitmap image, String lat, String lon, RequestListener listener) {
		this.status = status;
		this.image = image;
		this.listener = listener;
		last = this;
	}
}
