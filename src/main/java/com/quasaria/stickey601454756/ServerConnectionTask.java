/*
 * Fetches a fixed JSON document over HTTPS on a background thread and passes its body to the
 * listener on the UI thread. The listener gets null when any step fails. Arguments given to
 * execute are ignored.
 */
package com.quasaria.stickey601454756;

import android.os.AsyncTask;

import com.quasaria.framework.core.Logger;
import com.quasaria.framework.core.Utilities;

import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class ServerConnectionTask extends AsyncTask<String, Void, String> {
	private ServerConnectionListener _listener;
	public ServerConnectionTask(ServerConnectionListener listener) {
		_listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		String receivedData = null;
		try {
			URL url = new URL("https://app-host.example/public-data/android_ads.json");
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			// Each wait is capped at 30 seconds.
			conn.setReadTimeout(30000 /* milliseconds */);
			conn.setConnectTimeout(30000 /* milliseconds */);
			InputStream stream = conn.getInputStream();
			receivedData = Utilities.instance().convertStreamToString(stream);
			stream.close();
			conn.disconnect();
		} catch (Exception e) {
			Logger.error(e);
		}

		return receivedData;
	}

	@Override
	protected void onPostExecute(String result) {
		// The listener may be null, and then the result is dropped.
		if(_listener != null)
			_listener.onResponseGot(result);
	}

	public static interface ServerConnectionListener {
		void onResponseGot(String response);
	}
}
