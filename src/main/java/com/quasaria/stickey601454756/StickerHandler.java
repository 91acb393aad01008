package com.quasaria.stickey601454756;

import android.content.Context;
import android.util.Base64;

import com.quasaria.framework.core.FileManager;
import com.quasaria.framework.core.Logger;
import com.quasaria.framework.core.ZipFileHandler;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerHandler implements ServerConnectionTask.ServerConnectionListener
{
	private final String PASS = "QXczc2FwcC1TdGlja2V5ISMqKg==";

	private static StickerHandler _instance;

	public static String DOWNLOAD_PATH = "";
	public static String EXTRACT_PATH = "";

	private Context _context;
	private JSONArray _bannerData;

	private StickerHandler()
	{
		_bannerData = new JSONArray();
	}

	/**
	 * Get the instance of Sticker Handler.
	 */
	public static StickerHandler instance()
	{
		if (_instance == null)
			_instance = new StickerHandler();

		return _instance;
	}

	/**
	 * Set the application context for this handler to work properly.
	 */
	public void setApplicationContext(Context context)
	{
		if (_context == null)
		{
			_context = context;

			DOWNLOAD_PATH = _context.getFilesDir().getPath() + "/zip";
			EXTRACT_PATH = _context.getFilesDir().getPath() + "/unzip";
			FileManager.instance().createFolderIfNotExists(DOWNLOAD_PATH);
		}
	}

	/**
	 * Prepare all stickers
	 */
	public void prepareStickers()
	{
		// 1. check whether {id}.zip is available or not
		// 1.1 if not, copy it from the raw resource z{id}
		if (!FileManager.instance().isFileExists(
				DOWNLOAD_PATH + "/" + StickerConfig.instance().getID()
						+ ".zip"))
		{
			InputStream in = _context.getResources().openRawResource(
					_context.getResources().getIdentifier(
							"raw/z" + StickerConfig.instance().getID(),
							"raw",
							AppConfig.APP_PACKAGE_NAME));

			FileManager.instance().copyFile(
					in,
					DOWNLOAD_PATH + "/" + StickerConfig.instance().getID()
							+ ".zip");
		}

		// 2. start unzipping the file and put it in unzip folder
		unzipPackage(StickerConfig.instance().getID());
	}

	/**
	 * Unzip the package with the given ID.
	 * 
	 * @param packID
	 *            the package ID to unzip
	 */
	public void unzipPackage(String packID)
	{
		// 1. check if the directory is already unzip or not
		if (!FileManager.instance().isFolderExists(
				EXTRACT_PATH + "/" + packID))
		{
			Logger.log("unzipPackage " + packID + " not found");
			// 2. start unzipping
			if (ZipFileHandler
					.instance()
					.unzip(DOWNLOAD_PATH + "/" + packID + ".zip",
							EXTRACT_PATH + "/" + packID + "/",
							new String(Base64.decode(PASS, Base64.DEFAULT))))
				Logger.log("unzip success");
			else
				Logger.log("unzip failed");
		}

		Logger.log("unzipPackage " + packID);
	}

	/**
	 * Load the banner data from the server.
	 */
	public void loadBannerData()
	{
		new ServerConnectionTask(this).execute();
	}

	/**
	 * Get a random banner entry, or an empty object if none are loaded.
	 */
	public JSONObject getRandomBannerData()
	{
		if (_bannerData.length() > 0)
		{
			int num = (int) Math
					.floor(Math.random() * _bannerData.length());

			try
			{
				return _bannerData.getJSONObject(num);
			}
			catch (JSONException e)
			{
				Logger.error(e);
			}
		}

		return new JSONObject();
	}

	@Override
	public void onResponseGot(String result)
	{
		try
		{
			_bannerData = new JSONArray(result);
		}
		catch (JSONException e)
		{
			Logger.error(e);
			_bannerData = new JSONArray();
		}
		catch (NullPointerException e)
		{
			Logger.error(e);
			_bannerData = new JSONArray();
		}
	}

}
