// Stand-in for the Weibo SDK's WebpageObject, which no registry serves.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
