// Stand-in for the Twitter SDK's TweetComposer, which no registry serves: the Builder makes an
// ACTION_SEND intent for the Twitter app with the text, the url after it, and the image.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.fabric.sdk.android.Kit;

import java.net.URL;

public class TweetComposer extends Kit {
	public static class Builder {
		private String text = "";
		private URL url;
		private Uri image;

		public Builder(Context context) {
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder url(URL url) {
			this.url = url;
			return this;
		}

		public Builder image(Uri image) {
			this.image = image;
			return this;
		}

		public Intent createIntent() {
			Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.twitter.android");
			intent.putExtra(Intent.EXTRA_TEXT, url == null ? text : (text + " " + url).trim());
			if (image != null) {
				intent.putExtra(Intent.EXTRA_STREAM, image);
				intent.setType("image/*");
			} else {
				intent.setType("text/plain");
			}
			return intent;
		}
	}
}
