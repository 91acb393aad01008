package com.quasaria.framework.core;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.quasaria.stickey601454756.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Singleton of display, sharing and stream helpers. setApplicationContext must be called first.
 */
public class Utilities {
	private static Utilities _instance = null;
	private Context _context = null;
	
	private Utilities() {;}
	
	public static Utilities instance(){
		if (_instance == null){
			_instance = new Utilities();
		}
		return _instance;
	}
	
	public void setApplicationContext(Context context){
		// Only the first context is kept; later calls are ignored.
		if (_context == null){
			_context = context;
		}
	}
	
	public int dpToPixel(int dp){
		return Math.round(dp * _context.getResources().getDisplayMetrics().density);
	}
	
	public int getDisplayWidth(){
		return _context.getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * The display width as held upright: the shorter side in either orientation.
	 */
	public int getDisplayVerticalWidth(){
		DisplayMetrics metrics = _context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
	
	/**
	 * A chooser, under the given title, that sends the app's name and its store link as text.
	 */
	public Intent shareApp(String title){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, AppConfig.APP_NAME);
		intent.putExtra(Intent.EXTRA_TEXT, AppConfig.APP_NAME
				+ " https://play.google.com/store/apps/details?id=" + AppConfig.APP_PACKAGE_NAME);
		return Intent.createChooser(intent, title);
	}
	
	/**
	 * Reads the whole stream as UTF-8 text and closes it; null when it cannot be read.
	 */
	public String convertStreamToString(InputStream stream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		return FileManager.instance().copyFile(stream, out) ? out.toString("UTF-8") : null;
	}
}
