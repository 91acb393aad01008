// Stand-in for the Weibo SDK's WeiboMultiMessage, which no registry serves.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public BaseMediaObject mediaObject;
}
