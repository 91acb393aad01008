// Stand-in for Google Play Services' AdView, which no registry serves: it shows no ad and does
// no network work; each request is written to the log under the tag "AdView".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public static final String ADS_NAMESPACE = "http://schemas.android.com/apk/lib/com.google.android.gms.ads";
	private final String adUnitId;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		String id = attrs.getAttributeValue(ADS_NAMESPACE, "adUnitId");
		adUnitId = id == null ? "" : id;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "loadAd " + adUnitId);
	}
}
