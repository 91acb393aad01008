// Stand-in for the Weibo SDK's WeiboShareSDK, which no registry serves. sendRequest hands the
// message to the Weibo app; its answer comes back to the caller as a new intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.sina.weibo");
				intent.putExtra("_weibo_appKey", appKey);
				intent.putExtra("_weibo_transaction", request.transaction);
				if (request.multiMessage.textObject != null) {
					intent.putExtra(Intent.EXTRA_TEXT, request.multiMessage.textObject.text);
				}
				activity.startActivity(intent);
				return true;
			}
		};
	}
}
