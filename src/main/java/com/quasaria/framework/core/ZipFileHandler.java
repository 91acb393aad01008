package com.quasaria.framework.core;

import android.content.Context;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * Singleton that extracts zip files, password protected or plain, through zip4j.
 */
public class ZipFileHandler {
	private static ZipFileHandler _instance = null;
	private Context _context = null;
	
	private ZipFileHandler() {;}
	
	public static ZipFileHandler instance(){
		if (_instance == null){
			_instance = new ZipFileHandler();
		}
		return _instance;
	}
	
	public void setApplicationContext(Context context){
		if (_context == null){
			_context = context;
		}
	}
	
	/**
	 * Extracts every entry of the zip into the folder. A plain zip ignores the password. Returns
	 * false and logs the cause when the zip is missing, broken or the password is wrong.
	 */
	public boolean unzip(String zipPath, String folderPath, String password){
		try {
			new ZipFile(zipPath, password.toCharArray()).extractAll(folderPath);
			return true;
		} catch (ZipException e) {
			Logger.error(e);
			return false;
		}
	}
}
