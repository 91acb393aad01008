// Stand-in for the Weibo SDK's VoiceObject, which no registry serves.
package com.sina.weibo.sdk.api;

public class VoiceObject extends BaseMediaObject {
	public String dataUrl;
	public String dataHdUrl;
	public int duration;
}
