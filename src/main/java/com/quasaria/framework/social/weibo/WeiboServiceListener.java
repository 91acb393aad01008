/*
 * Callbacks through which WeiboServiceProvider reports login, failed or cancelled login, and share
 * results.
 */
package com.quasaria.framework.social.weibo;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboServiceListener {
	public void onWeiboLogin();

	public void onWeiboLogout(WeiboException e);

    public void onWeiboShareSuccess();
    public void onWeiboShareFailed(WeiboException e);
}
