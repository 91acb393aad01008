/*
 * Drives the Twitter, Weibo and Facebook sign-in and share flows from a running
 * SocialPlatformExampleActivity under Robolectric. Each sign-in starts an activity for result, and
 * answer plays the platform app's reply back into the activity, so the activity's own result
 * handling runs. A Recorder turns every listener callback into a string in calls, so each test can
 * compare the exact order of outcomes. The count of FlurryAgent lines beginning with Example
 * Activity measures how many sign-ins the activity recorded.
 */
package com.quasaria.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.quasaria.TestSupport;
import com.quasaria.framework.core.PrefsHandler;
import com.quasaria.framework.social.facebook.FacebookServiceListener;
import com.quasaria.framework.social.facebook.FacebookServiceProvider;
import com.quasaria.framework.social.twitter.TwitterServiceListener;
import com.quasaria.framework.social.twitter.TwitterServiceProvider;
import com.quasaria.framework.social.weibo.WeiboServiceListener;
import com.quasaria.framework.social.weibo.WeiboServiceProvider;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.openapi.ShareWeiboApi;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SocialPlatformExampleActivityTest {
	private SocialPlatformExampleActivity activity;
	private final List<String> calls = new ArrayList<String>();
	private final Recorder recorder = new Recorder();

	@Before
	public void setUp() throws Exception {
		// Singletons are cleared before the activity is built, so no provider keeps a context or
		// user id from an earlier test.
		TestSupport.reset();
		activity = Robolectric.buildActivity(SocialPlatformExampleActivity.class).setup().get();
	}

	/** The platform's app answers what the activity last asked of it for result. */
	private Intent answer(int resultCode, Intent data) {
		// getNextStartedActivityForResult consumes the recorded request, so each call answers
		// exactly one pending request. receiveResult routes the reply through the activity's
		// onActivityResult with that request's code.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, resultCode, data);
		return request;
	}

	private void install(String packageName) {
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(app);
	}

	private static long binds() {
		return ShadowLog.getLogsForTag("FlurryAgent").stream().filter(log -> log.msg.startsWith("Example Activity")).count();
	}

	/**
	 * The extras a Twitter reply carries: user_id as a long, screen_name, and the token and secret
	 * under tk and ts.
	 */
	private static Intent twitterAnswer(long userId) {
		return new Intent().putExtra("user_id", userId).putExtra("screen_name", "sticky").putExtra("tk", "token").putExtra("ts", "secret");
	}

	@Test
	public void exampleBindsEachPlatformOnce() {
		// The first sign-in on each platform is bound, giving three log lines, one per platform.
		TwitterServiceProvider.instance().login(activity, activity);
		answer(Activity.RESULT_OK, twitterAnswer(12345L));
		WeiboServiceProvider.instance().login(activity);
		answer(Activity.RESULT_OK, new Intent().putExtra("uid", "wb-1"));
		FacebookServiceProvider.instance().login(activity);
		answer(Activity.RESULT_OK, new Intent().putExtra("user_id", "fb-1"));
		assertEquals(3, binds());

		// Signing in again with other ids leaves the stored ids at their first values and writes
		// no further log line.
		TwitterServiceProvider.instance().login(activity, activity);
		answer(Activity.RESULT_OK, twitterAnswer(999L));
		FacebookServiceProvider.instance().login(activity);
		answer(Activity.RESULT_OK, new Intent().putExtra("user_id", "fb-2"));
		assertEquals("12345", PrefsHandler.instance().getTwitterId());
		assertEquals("wb-1", PrefsHandler.instance().getWeiboId());
		assertEquals("fb-1", PrefsHandler.instance().getFacebookId());
		assertEquals(3, binds());
	}

	@Test
	public void twitterSignsInAndShares() {
		TwitterServiceProvider twitter = TwitterServiceProvider.instance();
		twitter.login(activity, recorder);
		// Twitter sign-in asks under request code 140, and a cancelled answer leaves the provider
		// signed out.
		assertEquals(140, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
		answer(Activity.RESULT_CANCELED, null);
		assertFalse(twitter.isLoggedIn());
		twitter.login(activity, recorder);
		answer(Activity.RESULT_OK, twitterAnswer(12345L));
		// A successful reply fills the id, name, token and secret from its extras. No callback
		// reaches the recorder during sign-in, because calls later holds only the two share
		// outcomes.
		assertEquals(Arrays.asList(12345L, "sticky", "token", "secret"), Arrays.asList(twitter.getUserId(), twitter.getUserName(), twitter.getToken(), twitter.getSecret()));

		// Sharing starts a compose request under code 999. Its text is the message and the link
		// joined by a space, and the image URI goes in as the stream.
		twitter.share(activity, "Hi", "https://stickey.example", "file:///sticker.png");
		Intent compose = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(999, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		assertEquals("Hi https://stickey.example", compose.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("file:///sticker.png", compose.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		// handleShareResponse is called directly with the recorder: OK reports success, and a
		// cancel with null data reports failure.
		twitter.handleShareResponse(999, Activity.RESULT_OK, new Intent(), recorder);
		twitter.handleShareResponse(999, Activity.RESULT_CANCELED, null, recorder);
		assertEquals(Arrays.asList("twitterShareSuccess", "twitterShareFailed"), calls);

		// isAppInstalled follows the package manager: it is false until com.twitter.android is
		// installed.
		assertFalse(twitter.isAppInstalled());
		install("com.twitter.android");
		assertTrue(twitter.isAppInstalled());
	}

	@Test
	public void weiboSignsInAndShares() {
		WeiboServiceProvider weibo = WeiboServiceProvider.instance();
		// Four sign-ins run in turn. A cancel gives a logout with no exception, and an error extra
		// gives a logout whose message is that error. Each token reply gives a login, and the
		// second overwrites the first token.
		weibo.login(recorder);
		answer(Activity.RESULT_CANCELED, null);
		weibo.login(recorder);
		answer(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
		weibo.login(recorder);
		answer(Activity.RESULT_OK, new Intent().putExtra("access_token", "a").putExtra("uid", "wb-1").putExtra("expires_in", "60").putExtra("remind_in", "30"));
		weibo.login(recorder);
		answer(Activity.RESULT_OK, new Intent().putExtra("access_token", "b").putExtra("uid", "wb-1").putExtra("expires_in", "60").putExtra("remind_in", "30"));
		assertEquals(Arrays.asList("weiboLogout null", "weiboLogout denied", "weiboLogin", "weiboLogin"), calls);
		assertEquals(Arrays.asList("b", "wb-1", "60", "30"), Arrays.asList(weibo.getAccessToken(), weibo.getUserId(), weibo.getExpiresIn(), weibo.getRemindIn()));

		calls.clear();
		// A text-only share goes through ShareWeiboApi with the text as its status, and completing
		// it reports success.
		weibo.share("Hi", recorder);
		assertEquals("Hi", ShareWeiboApi.last.status);
		ShareWeiboApi.last.listener.onComplete("{}");
		// With a link and titles, the status joins the text, the third argument, the link, then
		// the two titles, separated by spaces. A Weibo exception reports failure with its message.
		weibo.share("Hi", "https://stickey.example", "new pack", "Shapes", "Four shapes", null, recorder);
		assertEquals("Hi new pack https://stickey.example Shapes Four shapes", ShareWeiboApi.last.status);
		ShareWeiboApi.last.listener.onWeiboException(new WeiboException("offline"));
		// Without the Weibo app, a music share fails at once with a message saying only text and
		// image can be shared.
		weibo.share(WeiboServiceProvider.MediaType.Music, "Hi", "https://a.example/m.mp3", null, 60, null, null, null, null, null, recorder);
		assertEquals(Arrays.asList("weiboShareSuccess", "weiboShareFailed offline",
				"weiboShareFailed Weibo app not found. Only text and image can be shared without app"), calls);

		calls.clear();
		// Once com.sina.weibo is installed, a video share starts an intent aimed at that package
		// that carries the text.
		install("com.sina.weibo");
		assertTrue(weibo.isAppInstalled());
		weibo.share(WeiboServiceProvider.MediaType.Video, "Hi", "https://a.example/v.mp4", null, 60, null, null, null, null, null, recorder);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.sina.weibo", sent.getPackage());
		assertEquals("Hi", sent.getStringExtra(Intent.EXTRA_TEXT));
		// The reply code maps 0 to success, 1 to a User Cancelled failure and 2 to a Share Failed
		// failure.
		for (int errcode = 0; errcode < 3; errcode++) {
			weibo.handleWeiboResponse(new Intent().putExtra("_weibo_resp_errcode", errcode), recorder);
		}
		assertEquals(Arrays.asList("weiboShareSuccess", "weiboShareFailed User Cancelled", "weiboShareFailed Share Failed"), calls);
	}

	@Test
	public void facebookSignInAnswersOnlyItsOwnRequest() {
		// A cancelled answer calls nothing. The same request answered OK is then handled by the
		// activity, which stores fb-1.
		FacebookServiceProvider.instance().login(activity);
		Intent request = answer(Activity.RESULT_CANCELED, null);
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("user_id", "fb-1"));
		// A direct answer under another request code is ignored. The one under LOGIN_REQUEST_CODE
		// reaches the recorder as login, then user info.
		FacebookServiceProvider.instance().handleLoginResponse(1, Activity.RESULT_OK, new Intent().putExtra("user_id", "fb-2"), recorder);
		FacebookServiceProvider.instance().handleLoginResponse(FacebookServiceProvider.LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("user_id", "fb-3"), recorder);
		assertEquals(Arrays.asList("facebookLogin", "facebookUserInfoGot"), calls);
		// The stored id stays fb-1 because handleLoginResponse writes no preferences, while the
		// provider's own id becomes fb-3.
		assertEquals("fb-1", PrefsHandler.instance().getFacebookId());
		assertEquals("fb-3", FacebookServiceProvider.instance().getUserId());
	}

	/**
	 * Implements all three listener interfaces and turns each callback into its name. Weibo
	 * entries add the exception message, or null when there is none.
	 */
	private class Recorder implements TwitterServiceListener, WeiboServiceListener, FacebookServiceListener {
		public void onTwitterLogin(TwitterSession session) { calls.add("twitterLogin"); }
		public void onTwitterLogout(TwitterException e) { calls.add("twitterLogout"); }
		public void onTwitterUserInfoGot() { calls.add("twitterUserInfoGot"); }
		public void onTwitterShareSuccess() { calls.add("twitterShareSuccess"); }
		public void onTwitterShareFailed() { calls.add("twitterShareFailed"); }
		public void onWeiboLogin() { calls.add("weiboLogin"); }
		public void onWeiboLogout(WeiboException e) { calls.add("weiboLogout " + (e == null ? null : e.getMessage())); }
		public void onWeiboShareSuccess() { calls.add("weiboShareSuccess"); }
		public void onWeiboShareFailed(WeiboException e) { calls.add("weiboShareFailed " + e.getMessage()); }
		public void onFacebookLogin() { calls.add("facebookLogin"); }
		public void onFacebookLogout() { calls.add("facebookLogout"); }
		public void onFacebookUserInfoGot() { calls.add("facebookUserInfoGot"); }
		public void onFacebookShareSuccess() { calls.add("facebookShareSuccess"); }
		public void onFacebookShareFailed() { calls.add("facebookShareFailed"); }
	}
}
