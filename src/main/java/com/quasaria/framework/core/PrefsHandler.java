/*
 * Stores small app settings and social account ids in the app's default SharedPreferences through
 * a singleton created on first use. Each public getter or setter maps to a fixed key and one typed
 * base helper. Every helper looks up the preferences again through the stored context, so
 * setApplicationContext must run before any of them. All typed setters share _autoSave, which
 * decides whether they write synchronously or in the background.
 */
package com.quasaria.framework.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class PrefsHandler {
	/**
	 * These short strings are the stored key names; changing one makes values saved under the old
	 * name unreachable.
	 */
	public static final String KEY_APP_START_TIME = "ast";
	public static final String KEY_FACEBOOK_ID = "fbui";
	public static final String KEY_TWITTER_ID = "twui";
	public static final String KEY_WEIBO_ID = "wbui";
	public static final String KEY_GOOGLE_PLUS_ID = "gpid";
	
	public static final String KEY_NOTIFICATION = "notification";
	
	private static PrefsHandler _instance = null;
	
	private PrefsHandler() {; }

	public static PrefsHandler instance(){
		if (_instance == null){
			_instance = new PrefsHandler();
		}
		return _instance;
	}
	
	public void setApplicationContext(Context context){
		// Only the first context is kept; later calls change nothing.
		if (_context == null){
			_context = context;
		}
	}
	
	public void setAppStartTime(int time){
		setInt(KEY_APP_START_TIME, time);
	}
	
	public int getAppStartTime(){
		// Returns 0 when no start time was saved.
		return getInt(KEY_APP_START_TIME, 0);
	}
	
	public void setFacebookId(String id){
		setString(KEY_FACEBOOK_ID, id);
	}
	
	public String getFacebookId(){
		// Returns an empty string when nothing was saved, which callers treat as not yet linked.
		return getString(KEY_FACEBOOK_ID, "");
	}
	
	public void setTwitterId(String id){
		setString(KEY_TWITTER_ID, id);
	}
	
	public String getTwitterId(){
		return getString(KEY_TWITTER_ID, "");
	}
	
	public void setWeiboId(String id){
		setString(KEY_WEIBO_ID, id);
	}
	
	public String getWeiboId(){
		return getString(KEY_WEIBO_ID, "");
	}
	
	public void setGooglePlusId(String id){
		setString(KEY_GOOGLE_PLUS_ID, id);
	}
	
	public String getGooglePlusId(){
		return getString(KEY_GOOGLE_PLUS_ID, "");
	}
	
	public void setNotification(boolean on){
		setBool(KEY_NOTIFICATION, on);
	}
	
	public boolean isNotificationOn(){
		// Notifications count as on until setNotification(false) has been stored.
		return getBool(KEY_NOTIFICATION, true);
	}
	
	/**
	 * Set to TRUE when the prefs value need to be immediately saved
	 * Set to FALSE when the prefs value can be saved later: it is applied and written in the background
	 */
	public void setAutoSave(boolean auto){
		_autoSave = auto;
	}
	
	// BASE API
	private long getLong(String key, long defaultValue){
		// The preferences are fetched on each call rather than held, so the only state kept is the
		// context.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		return prefs.getLong(key, defaultValue);
	}
	
	private void setLong(String key, long value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key,  value);
		if (_autoSave){
			// commit writes before returning and reports success, which is not checked here, while
			// apply returns at once; both update the in-memory values first, so a getter called
			// right after sees the new value.
			editor.commit();
		} else {
			editor.apply();
		}
	}
	
	private float getFloat(String key, float defaultValue){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		return prefs.getFloat(key, defaultValue);
	}
	
	private void setFloat(String key, float value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(key,  value);
		if (_autoSave){
			editor.commit();
		} else {
			editor.apply();
		}
	}
	
	private int getInt(String key, int defaultValue){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		return prefs.getInt(key, defaultValue);
	}
	
	private void setInt(String key, int value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key,  value);
		if (_autoSave){
			editor.commit();
		} else {
			editor.apply();
		}
	}
	
	private String getString(String key, String defaultValue){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		return prefs.getString(key, defaultValue);
	}
	
	private void setString(String key, String value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		SharedPreferences.Editor editor = prefs.edit();
		// Passing null removes the key, so the next getter returns its default, such as "" for the
		// ids.
		editor.putString(key,  value);
		if (_autoSave){
			editor.commit();
		} else {
			editor.apply();
		}
	}
	
	private Set<String> getStringSet(String key, Set<String> defaultValue){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		return prefs.getStringSet(key, defaultValue);
	}
	
	private void setStringSet(String key, Set<String> value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putStringSet(key,  value);
		if (_autoSave){
			editor.commit();
		} else {
			editor.apply();
		}
	}
	
	private boolean getBool(String key, boolean defaultValue){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		return prefs.getBoolean(key, defaultValue);
	}
	
	private void setBool(String key, boolean value){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key,  value);
		if (_autoSave){
			editor.commit();
		} else {
			editor.apply();
		}
	}
	
	// BASE API END
	
	private Context _context = null;
	/**
	 * Starts as true, so every setter commits at once unless setAutoSave(false) is called; then each
	 * setter applies its value and the write happens in the background.
	 */
	private boolean _autoSave = true;
}
