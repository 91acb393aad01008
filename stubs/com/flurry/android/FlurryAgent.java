// Stand-in for the Flurry analytics agent, which no registry serves: it sends nothing and writes
// each event with its params to the log under the tag "FlurryAgent".
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	public static void setLogEnabled(boolean enabled) {
	}

	public static void init(Context context, String apiKey) {
	}

	public static void logEvent(String eventName, Map<String, String> params) {
		Log.i("FlurryAgent", eventName + " " + params);
	}
}
