/*
 * Holds sticker pack metadata in one lazily created shared instance. The values are loaded from
 * the raw JSON resource stickerinfo. setApplicationContext must be called before loadConfig, which
 * uses the stored context to open the resource. Getters return empty strings until loading
 * succeeds.
 */
package com.quasaria.stickey601454756;

import android.content.Context;

import com.quasaria.framework.core.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerConfig
{
	private static StickerConfig _instance;
	
	private Context _context;

	private String _stickerID = "";
	private String _stickerName = "";
	private String _stickerCompany = "";
	private String _stickerCopyright = "";
	private String _stickerDescription = "";

	/**
	 * Get an instance of {@link StickerConfig}.
	 */
	public static StickerConfig instance()
	{
		if (_instance == null)
			_instance = new StickerConfig();
		
		return _instance;
	}
	
	/**
	 * Set an application context for this class to work properly.
	 */
	public void setApplicationContext(Context context)
	{
		// Only the first context passed in is kept; later calls do nothing.
		if (_context == null)
			_context = context;
	}
	
	/**
	 * Load the sticker information from the sticker info file.
	 */
	public void loadConfig()
	{
		try
		{
			InputStream in = _context.getResources().openRawResource(
					_context.getResources().getIdentifier(
							"raw/stickerinfo",
							"raw",
							AppConfig.APP_PACKAGE_NAME));
			// The buffer is sized from available() and filled by a single read call.
			byte[] buffer = new byte[in.available()];
			
			in.read(buffer);
			in.close();
			
			String jsonInString = new String(buffer, "UTF-8");
			JSONObject json = new JSONObject(jsonInString);
			
			// getString throws JSONException when a key is missing. Fields assigned before that
			// key keep their new values, and the rest stay as before.
			_stickerID = json.getString("stickerID");
			_stickerName = json.getString("title");
			_stickerCompany = json.getString("company");
			_stickerCopyright = json.getString("copyright");
			_stickerDescription = json.getString("description");
		}
		catch (IOException e)
		{
			// Read and parse errors are logged and not rethrown, so callers keep whatever values
			// the fields already hold.
			Logger.error(e);
		}
		catch (JSONException e)
		{
			Logger.error(e);
		}
	}
	
	public String getID() { return _stickerID; }
	public String getName() { return _stickerName; }
	public String getCompany() { return _stickerCompany; }
	public String getCopyright() { return _stickerCopyright; }
	public String getDescription() { return _stickerDescription; }
}
