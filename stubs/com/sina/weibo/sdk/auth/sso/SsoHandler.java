// Stand-in for the Weibo SDK's SsoHandler, which no registry serves. authorize asks the Weibo app
// to sign in, for result REQUEST_CODE; authorizeCallBack turns its answer into the listener's
// call: the answer's extras on RESULT_OK, its "error" as an exception, onCancel when cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	public static final int REQUEST_CODE = 7340;
	private final Activity activity;
	private final AuthInfo authInfo;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		Intent intent = new Intent().setPackage("com.sina.weibo");
		intent.putExtra("appKey", authInfo.appKey);
		intent.putExtra("redirectUri", authInfo.redirectUrl);
		intent.putExtra("scope", authInfo.scope);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || listener == null) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			listener.onCancel();
		} else if (data == null || data.getStringExtra("error") != null) {
			listener.onWeiboException(new WeiboException(data == null ? "no answer" : data.getStringExtra("error")));
		} else {
			listener.onComplete(data.getExtras());
		}
	}

	public boolean isWeiboAppInstalled() {
		try {
			activity.getPackageManager().getPackageInfo("com.sina.weibo", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
