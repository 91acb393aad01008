/*
 * Wraps the Flurry analytics agent in a singleton created on first use; init passes on whatever
 * context setApplicationContext stored.
 */
package com.quasaria.framework.core;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryHandler {
	private static FlurryHandler _instance;
	private Context _context;
	
	private FlurryHandler() {;}
	
	public static FlurryHandler instance(){
		if (_instance == null){
			_instance = new FlurryHandler();
		}
		return _instance;
	}
	
	public void setApplicationContext(Context context){
		_context = context;
	}
	
	public void init(){
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(_context, "YOUR_FLURRY_API_KEY");
	}
	
	public void logEvent(String eventName, String... param){
		Map<String, String> logParam = new HashMap<String, String>();
		if (param.length % 2 != 0){
			Logger.warning("Not even params got, last one will be ignored");
		}
		// Parameters are read as key, value pairs; for example, a, 1, b gives {a=1}, and b is
		// dropped with a warning.
		for (int i = 0; i < param.length; i += 2){
			if (i + 1 < param.length){
				logParam.put(param[i], param[i + 1]);
			}
		}
		FlurryAgent.logEvent(eventName, logParam);
	}
}
