/*
 * Runs MainActivity under Robolectric, with the singletons cleared before each test and the ads
 * server task never executed. open builds a fully set-up activity. Stored preferences carry over
 * between opens within one test, and the launch-count test relies on this. The tests cover the
 * shipped sticker pack, sending a sticker, the rotating banner, the install dialog, the menu and
 * ad loading.
 */
package com.quasaria.stickey601454756;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.ImageLineInt;
import ar.com.hjg.pngj.PngReader;
import ar.com.hjg.pngj.PngWriter;

import com.quasaria.TestSupport;
import com.quasaria.framework.core.PrefsHandler;
import com.quasaria.framework.core.Utilities;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	private MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void opensOnTheShippedPack() {
		MainActivity activity = open();

		// On first start, the shipped pack's zip is copied to files/zip and unpacked into
		// files/unzip/<id>, giving four stickers.
		String id = StickerConfig.instance().getID();
		assertTrue(new File(activity.getFilesDir(), "zip/" + id + ".zip").isFile());
		String[] stickers = new File(activity.getFilesDir(), "unzip/" + id).list();
		assertEquals(4, stickers.length);
		GridView grid = (GridView) activity.findViewById(R.id.stickey_detail_gridview);
		assertEquals(stickers.length, grid.getAdapter().getCount());
		// The child count equals the adapter count, so every sticker was laid out, not only the
		// rows that fit on screen.
		assertEquals(stickers.length, grid.getChildCount());
		TextView copyright = (TextView) activity.findViewById(R.id.stickey_detail_copyright);
		assertEquals(View.VISIBLE, copyright.getVisibility());
		assertEquals("Copyright (c) 2026 Quasaria. All rights reserved.", copyright.getText().toString());
		// This first open counts as launch 1.
		assertEquals(1, PrefsHandler.instance().getAppStartTime());
	}

	@Test
	public void sendsAnOpaqueCopyOfATappedSticker() {
		MainActivity activity = open();
		// transparent, half transparent red 200, opaque
		int[] pixels = { 0, 0, 0, 0, 200, 0, 0, 128, 10, 20, 30, 255 };
		// Three RGBA pixels in one 8-bit row replace the first sticker's file.
		ImageInfo info = new ImageInfo(3, 1, 8, true);
		PngWriter writer = new PngWriter(new File(StickerHandler.EXTRACT_PATH + "/" + StickerConfig.instance().getID() + "/00.png"), info, true);
		writer.writeRow(new ImageLineInt(info, pixels));
		writer.end();
		File sent = new File(Environment.getExternalStorageDirectory(), ".stickey/.sticker.png");
		// The share folder does not exist before the tap, so the tap must create it.
		assertFalse(sent.getParentFile().exists());

		GridView grid = (GridView) activity.findViewById(R.id.stickey_detail_gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("image/*", intent.getType());
		assertEquals(Uri.fromFile(sent), intent.getParcelableExtra(Intent.EXTRA_STREAM));
		PngReader reader = new PngReader(sent);
		int[] row = ((ImageLineInt) reader.readRow()).getScanline();
		reader.end();
		// The expected values match blending onto white. The half-transparent pixel gives red
		// 200*128/255 + 255*127/255 ≈ 227 and green and blue 0 + 127 = 127. The transparent pixel
		// turns white, the opaque one is unchanged, and every alpha becomes 255.
		assertArrayEquals(new int[] { 255, 255, 255, 255, 227, 127, 127, 255, 10, 20, 30, 255 }, row);
	}

	private String bannerTarget(MainActivity activity) {
		activity.onBannerClick(null);
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void showsAndOpensTheBannerFromTheServersAnswer() {
		MainActivity activity = open();
		ImageView banner = (ImageView) activity.findViewById(R.id.stickey_detail_banner);
		assertNotNull(banner.getDrawable());
		// The banner keeps a 640 by 200 shape at display width, so a display 320 px wide gives a
		// banner 100 px tall.
		assertEquals(Utilities.instance().getDisplayWidth() * 200 / 640, banner.getLayoutParams().height);
		// Until a server answer is rotated in, a tap opens the default sticker site.
		assertEquals("http://sticker-site.example", bannerTarget(activity));

		ServerConnectionTask task = new ServerConnectionTask(StickerHandler.instance());
		// The task is fed an answer directly because its background work never runs. The new
		// banner takes effect only after the 15 second rotation.
		task.onPostExecute("[{\"image\":\"file:///none.png\",\"url\":\"https://banner.example/a\",\"package_name\":\"com.example.a\"}]");
		assertEquals("http://sticker-site.example", bannerTarget(activity));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals("https://banner.example/a", bannerTarget(activity));

		// An empty url falls back to the Play Store page of the package_name.
		task.onPostExecute("[{\"image\":\"file:///none.png\",\"url\":\"\",\"package_name\":\"com.example.b\"}]");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals("https://play.google.com/store/apps/details?id=com.example.b", bannerTarget(activity));

		// With no url key, the banner opens the default site.
		task.onPostExecute("[{\"image\":\"file:///none.png\",\"package_name\":\"com.example.c\"}]");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals("http://sticker-site.example", bannerTarget(activity));

		// A reply that is not JSON leaves no banner data.
		task.onPostExecute("<html>not json</html>");
		assertEquals(0, StickerHandler.instance().getRandomBannerData().length());
	}

	@Test
	public void stopsRotatingTheBannerWhenDestroyed() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.pause().stop().destroy();
		// After destroy and 15 seconds, the main looper has nothing scheduled, so the rotation
		// stopped instead of posting itself again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	private static View dialog(MainActivity activity) {
		// Tasks due within the next second run before the dialog is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return activity.findViewById(R.id.dialog_ask_to_install_app);
	}

	@Test
	public void offersTheInstallDialogOnLaunchesOneFourSeven() {
		MainActivity first = open();
		// The first launch shows the dialog and OK hides it. Launches 2 and 3 don't show it, and
		// launch 4 does.
		assertEquals(View.VISIBLE, dialog(first).getVisibility());
		first.findViewById(R.id.ask_to_install_app_ok_button).performClick();
		assertEquals(View.INVISIBLE, dialog(first).getVisibility());

		assertEquals(View.INVISIBLE, dialog(open()).getVisibility());
		assertEquals(View.INVISIBLE, dialog(open()).getVisibility());
		assertEquals(View.VISIBLE, dialog(open()).getVisibility());
	}

	@Test
	public void installOpensTheMarketElseTheWebLink() {
		MainActivity activity = open();
		// With activity checks off, the market link starts at once.
		activity.findViewById(R.id.ask_to_install_app_install_button).performClick();
		assertEquals("market://details?id=com.example.stickerapp", shadowOf(activity).getNextStartedActivity().getDataString());

		// Once only a browser for https is registered, nothing handles market links, and the
		// install button opens the web store link instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
		activity.findViewById(R.id.ask_to_install_app_install_button).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.example.stickerapp", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void menuOpensSettingsAboutAndShare() {
		MainActivity activity = open();
		// Settings and About each open their own activity. Share opens a chooser whose text is the
		// app name followed by the store link.
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.action_about);
		assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Stickey https://play.google.com/store/apps/details?id=com.quasaria.stickey601454756", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static long adLoads() {
		// Counts the AdView info lines that record an ad load with an ad unit id.
		return ShadowLog.getLogsForTag("AdView").stream().filter(log -> log.type == Log.INFO && log.msg.startsWith("loadAd ca-app-pub-")).count();
	}

	@Test
	public void loadsAnAdOnStartAndOnEveryResume() {
		// create loads an ad once, and each resume, the first or a later one, loads again.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		assertEquals(1, adLoads());
		controller.start().resume();
		assertEquals(2, adLoads());
		controller.pause().resume();
		assertEquals(3, adLoads());
	}
}
