/*
 * Wraps the Sina Weibo SDK behind a lazily created singleton that holds the caller activity, the
 * SSO and share handlers, and the login token fields. Callers must set the application context and
 * the caller activity before init, because init builds the auth info, SSO handler and share API
 * from the caller. login runs SSO authorization and stores the access token, uid and expiry values
 * it returns; the activity must forward its results to handleAuthorizeCallBack so authorization
 * can finish. Each share overload sends a multi-message through the Weibo app when it is
 * installed; without the app, the first three overloads post through the open API with the stored
 * token, and the media overload fails at once. Results from the app arrive through
 * handleWeiboResponse.
 */
package com.quasaria.framework.social.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.quasaria.framework.core.Logger;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.openapi.ShareWeiboApi;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboServiceProvider {
	private static WeiboServiceProvider _instance = null;

	/**
	 * Chooses which media object the last share overload attaches.
	 */
	public enum MediaType {
		Music,
		Video,
		Voice
	}

	/**
	 * Activity used by init and by app-based sharing; unlike the context, setCaller can replace
	 * it.
	 */
	private Activity _caller;
	private Context _context;
	
	private AuthInfo _authInfo = null;
	private SsoHandler _ssoHandler = null;
    /**
     * Created in init and used by every app-based share.
     */
    private IWeiboShareAPI _shareHandler = null;
    /**
     * Recreated on each open API share so that it carries the current access token.
     */
    private ShareWeiboApi _openAPIHandler = null;

    /**
     * Filled from the SSO result bundle in login; stays null until a login completes, so open API
     * shares made before then get a null token.
     */
    private String _accessToken;
	private String _userId;
	private String _expiresIn;
	private String _remindIn;
	
	private boolean _loggedIn = false;
	
	private WeiboServiceProvider(){}
	public static WeiboServiceProvider instance(){
		if(_instance == null){
			_instance = new WeiboServiceProvider();
		}
		return _instance;
	}

	/**
	 * Keeps only the first context passed; the open API shares use it.
	 */
	public void setApplicationContext(Context context) {
		if(_context == null){
			_context = context;
		}
	}
	public void setCaller(Activity caller) {
		_caller = caller;
	}
	
	/**
	 * Must run after setCaller, since the auth info, SSO handler and share API all take _caller;
	 * registerApp is called on the new share API before any share uses it.
	 */
	public void init() {
        _authInfo = new AuthInfo(_caller, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "");
        _ssoHandler = new SsoHandler(_caller, _authInfo);

        _shareHandler = WeiboShareSDK.createWeiboAPI(_caller, "YOUR_WEIBO_APP_KEY");
        _shareHandler.registerApp();
	}
	
	/**
	 * Depends on init having created _ssoHandler; any exception thrown while starting
	 * authorization is logged, and the listener then gets no callback.
	 */
	public void login(final WeiboServiceListener listener) {
		try {
			_ssoHandler.authorize(new WeiboAuthListener() {

				@Override
				public void onComplete(Bundle bundle) {
					Logger.log("onComplete");
					// _loggedIn is set before the bundle is read, so later exception or cancel
					// callbacks no longer report a logout.
					_loggedIn = true;
					
					_accessToken = bundle.getString("access_token");
					_userId = bundle.getString("uid");
					_expiresIn = bundle.getString("expires_in");
					_remindIn = bundle.getString("remind_in");

					if (listener != null)
						listener.onWeiboLogin();
				}
				
				@Override
				public void onWeiboException(WeiboException e) {
					Logger.log("onWeiboException");
					
					// Errors that arrive after a successful login are only logged.
					if (!_loggedIn) {
						if (listener != null)
							listener.onWeiboLogout(e);
					}
				}
				
				@Override
				public void onCancel() {
					Logger.log("onCancel");

					if (!_loggedIn) {
						// A cancelled login is reported as a logout with a null exception.
						if (listener != null)
							listener.onWeiboLogout(null);
					}
				}
			});
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * With the app installed, the result comes back later through handleWeiboResponse; without it,
	 * the RequestListener below reports it. The open API path relies on _accessToken from an
	 * earlier login.
	 */
	public void share(String text, final WeiboServiceListener listener) {
		if(isAppInstalled()) {
	        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

			if (text != null) {
				TextObject textObject = new TextObject();
	            textObject.text = text;
				weiboMessage.textObject = textObject;
			}
	        
	        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
	        // The transaction id is the current time in milliseconds as text; for example, 1234 ms
	        // gives "1234".
	        request.transaction = String.valueOf(System.currentTimeMillis());
	        request.multiMessage = weiboMessage;
	        
	        _shareHandler.sendRequest(_caller, request);
		}
		else {
			_openAPIHandler = ShareWeiboApi.create(_context, "YOUR_WEIBO_APP_KEY", _accessToken);
			_openAPIHandler.update(text, "0", "0", new RequestListener() {
	            @Override
	            public void onComplete(String s) {
	            	if (listener != null)
	    				listener.onWeiboShareSuccess();
	            }
	            @Override
	            public void onWeiboException(WeiboException e) {
	            	if (listener != null)
	    				listener.onWeiboShareFailed(e);	            	
	            }
	        });
		}
	}
	/**
	 * Routes like the text-only share: in app mode a non-null bitmap is attached as an
	 * ImageObject, while without the app the text and bitmap are uploaded together.
	 */
	public void share(String text, Bitmap image, final WeiboServiceListener listener) {
		if(isAppInstalled()) {
	        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

			if (text != null) {
				TextObject textObject = new TextObject();
	            textObject.text = text;
				weiboMessage.textObject = textObject;
			}
	        if (image != null) {
				ImageObject imageObject = new ImageObject();
				imageObject.setImageObject(image);
				weiboMessage.mediaObject = imageObject;
			}
	        
	        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
	        request.transaction = String.valueOf(System.currentTimeMillis());
	        request.multiMessage = weiboMessage;
	        
	        _shareHandler.sendRequest(_caller, request);
		}
		else {
			_openAPIHandler = ShareWeiboApi.create(_context, "YOUR_WEIBO_APP_KEY", _accessToken);
			_openAPIHandler.upload(text, image, "0", "0", new RequestListener() {
	            @Override
	            public void onComplete(String s) {
	            	if (listener != null)
	    				listener.onWeiboShareSuccess();
	            }
	            @Override
	            public void onWeiboException(WeiboException e) {
	            	if (listener != null)
	    				listener.onWeiboShareFailed(e);	            	
	            }
	        });
		}
	}

	/**
	 * In app mode the url, title, description, thumbnail and default text go into a WebpageObject,
	 * which is attached only when url is non-null.
	 */
	public void share(String text, String url, String defaultText, String title, String description, Bitmap thumbImage, final WeiboServiceListener listener) {
		if(isAppInstalled()) {
			Logger.log("app share");
	        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

			if (text != null) {
				TextObject textObject = new TextObject();
	            textObject.text = text;
				weiboMessage.textObject = textObject;
			}
	        if (url != null) {
				WebpageObject webpageObject = new WebpageObject();
				// Each media object gets a freshly generated GUID as its identify value.
				webpageObject.identify = Utility.generateGUID();
				webpageObject.title = title;
				webpageObject.description = description;
				webpageObject.setThumbImage(thumbImage);
				webpageObject.actionUrl = url;
				webpageObject.defaultText = defaultText;
				weiboMessage.mediaObject = webpageObject;
			}
	        
	        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
	        request.transaction = String.valueOf(System.currentTimeMillis());
	        request.multiMessage = weiboMessage;
	        
	        _shareHandler.sendRequest(_caller, request);
		}
		else {
			Logger.log("openAPI share");
			_openAPIHandler = ShareWeiboApi.create(_context, "YOUR_WEIBO_APP_KEY", _accessToken);

			String concatText = "";
			if(text != null){
				concatText += text;
			}
			if(defaultText != null){
				concatText += " " + defaultText;
			}
			if(url != null){
				concatText += " " + url;
			}
			if(title != null){
				concatText += " " + title;
			}
			if(description != null){
				concatText += " " + description;
			}
			
			_openAPIHandler.upload(concatText.trim(), thumbImage, "0", "0", new RequestListener() {
	            @Override
	            public void onComplete(String s) {
	            	if (listener != null)
	    				listener.onWeiboShareSuccess();
	            }
	            @Override
	            public void onWeiboException(WeiboException e) {
	            	if (listener != null)
	    				listener.onWeiboShareFailed(e);	            	
	            }
	        });
		}
	}
	
	/**
	 * Works only when the Weibo app is installed; otherwise the listener gets a failure at once. A
	 * media object is attached only if dataUrl is non-null, and then type must be non-null,
	 * because switching on a null enum throws NullPointerException.
	 */
	public void share(MediaType type, String text, String dataUrl, String hdDataUrl, int duration, String url, String defaultText, String title, String description, Bitmap thumbImage, final WeiboServiceListener listener) {
		if(isAppInstalled()) {
	        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

			if (text != null) {
				TextObject textObject = new TextObject();
	            textObject.text = text;
				weiboMessage.textObject = textObject;
			}
	        if (dataUrl != null) {
				switch(type){
					case Music:
						MusicObject musicObject = new MusicObject();
						musicObject.identify = Utility.generateGUID();
						musicObject.title = title;
						musicObject.description = description;
						musicObject.setThumbImage(thumbImage);
						musicObject.actionUrl = url;
						musicObject.dataUrl = dataUrl;
						musicObject.dataHdUrl = hdDataUrl;
						musicObject.duration = duration;
						musicObject.defaultText = defaultText;
						weiboMessage.mediaObject = musicObject;
						break;
					case Video:
						VideoObject videoObject = new VideoObject();
						videoObject.identify = Utility.generateGUID();
						videoObject.title = title;
						videoObject.description = description;
						videoObject.setThumbImage(thumbImage);
						videoObject.actionUrl = url;
						videoObject.dataUrl = dataUrl;
						videoObject.dataHdUrl = hdDataUrl;
						videoObject.duration = duration;
						videoObject.defaultText = defaultText;
						weiboMessage.mediaObject = videoObject;
						break;
					case Voice:
						VoiceObject voiceObject = new VoiceObject();
						voiceObject.identify = Utility.generateGUID();
						voiceObject.title = title;
						voiceObject.description = description;
						voiceObject.setThumbImage(thumbImage);
						voiceObject.actionUrl = url;
						voiceObject.dataUrl = dataUrl;
						voiceObject.dataHdUrl = hdDataUrl;
						voiceObject.duration = duration;
						voiceObject.defaultText = defaultText;
						weiboMessage.mediaObject = voiceObject;
						break;
				}
			}
	        
	        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
	        request.transaction = String.valueOf(System.currentTimeMillis());
	        request.multiMessage = weiboMessage;
	        
	        _shareHandler.sendRequest(_caller, request);
		}
		else {
			if(listener != null){
				listener.onWeiboShareFailed(new WeiboException("Weibo app not found. Only text and image can be shared without app"));
			}
		}
	}
	
	/**
	 * The activity's onActivityResult must pass its arguments here so the SSO handler can finish
	 * and call login's listener.
	 */
	public void handleAuthorizeCallBack(int requestCode, int resultCode, Intent data) {
		_ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	}
	/**
	 * Maps the error code in the intent extras: 0 means success, 1 a cancel by the user and 2 a
	 * failure; any other code, or missing extras or key, produces no callback.
	 */
	public void handleWeiboResponse(Intent intent, WeiboServiceListener listener) {
		Bundle extras = intent.getExtras();
		if (extras != null && extras.containsKey("_weibo_resp_errcode")) {
			switch (extras.getInt("_weibo_resp_errcode")) {
				case 0:	
					if(listener != null){
						listener.onWeiboShareSuccess();
					}
					break;
				case 1:
					if(listener != null){
						listener.onWeiboShareFailed(new WeiboException("User Cancelled"));
					}
					break;
				case 2:
					if(listener != null){
						listener.onWeiboShareFailed(new WeiboException("Share Failed"));
					}
					break;
			}
		}
	}
	
	/**
	 * Requires init, since the check goes through _ssoHandler.
	 */
	public boolean isAppInstalled() {
		return _ssoHandler.isWeiboAppInstalled();
	}
	
	public boolean isLoggedIn() {
		return _loggedIn;
	}

	public String getAccessToken(){
		return _accessToken;
	}
	public String getUserId(){
		return _userId;
	}
	/**
	 * Returns the raw string from the SSO bundle; it is not parsed into a time.
	 */
	public String getExpiresIn(){
		return _expiresIn;
	}
	public String getRemindIn(){
		return _remindIn;
	}
}
