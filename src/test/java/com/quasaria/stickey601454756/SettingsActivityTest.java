/*
 * Robolectric tests that open the settings, web page and about screens from the main activity's
 * menu and check what they show and store. Each test starts from a freshly built main activity,
 * and openSettings builds a SettingsActivity from the intent that a click on main's menu started.
 * The notification switch is read back through PrefsHandler, and a link's url through
 * ActivityMessageHandler.
 */
package com.quasaria.stickey601454756;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.quasaria.TestSupport;
import com.quasaria.framework.ActivityMessage;
import com.quasaria.framework.ActivityMessageHandler;
import com.quasaria.framework.core.PrefsHandler;
import com.quasaria.framework.ui.layout.ObservableScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// setup() creates, starts and resumes the activity, so its menu can be clicked at once.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private SettingsActivity openSettings() {
		shadowOf(main).clickMenuItem(R.id.action_settings);
		// getNextStartedActivity removes the intent it returns, so each call needs a fresh click,
		// and calling this twice gives two separate settings screens.
		return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void notificationSwitchShowsAndSavesThePreference() {
		Switch notification = (Switch) openSettings().findViewById(R.id.settings_notification);
		assertTrue(notification.isChecked());
		notification.performClick();
		assertFalse(PrefsHandler.instance().isNotificationOn());
		// The second screen takes the switch state from the saved preference, not from the first
		// screen.
		assertFalse(((Switch) openSettings().findViewById(R.id.settings_notification)).isChecked());
	}

	@Test
	@Config(qualifiers = "h240dp")
	public void pinnedTitleFollowsTheSections() {
		SettingsActivity settings = openSettings();
		ObservableScrollView container = (ObservableScrollView) settings.findViewById(R.id.settings_container);
		TextView title = (TextView) settings.findViewById(R.id.settings_title);
		RelativeLayout.LayoutParams pinned = (RelativeLayout.LayoutParams) settings.findViewById(R.id.settings_title_container).getLayoutParams();
		// mdpi: the behaviour section is 48 + 64 px tall, the pinned title 48 px
		container.scrollTo(0, 80);
		assertEquals("Behaviour", title.getText().toString());
		assertEquals(-16, pinned.topMargin);
		// At 112 the behaviour section has scrolled off, so the creators title is pinned with no
		// offset.
		container.scrollTo(0, 112);
		assertEquals("Creators", title.getText().toString());
		assertEquals(0, pinned.topMargin);
		// Scrolling back to 30 leaves the section's bottom at 82, below the title, so the margin
		// returns to 0.
		container.scrollTo(0, 30);
		assertEquals("Behaviour", title.getText().toString());
		assertEquals(0, pinned.topMargin);
	}

	@Test
	public void linksOpenTheirPagesInTheWebview() {
		SettingsActivity settings = openSettings();
		ViewGroup sections = (ViewGroup) ((ViewGroup) settings.findViewById(R.id.settings_container)).getChildAt(0);
		ViewGroup links = (ViewGroup) sections.getChildAt(1);
		String[] pages = { "howto", "guide", "faq", "i" };
		for (int i = 0; i < pages.length; i++) {
			// The links start at child 1, so link i is child i + 1 and pairs with pages[i].
			links.getChildAt(i + 1).performClick();
			Intent intent = shadowOf(settings).getNextStartedActivity();
			assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
			// Each click leaves its url in a message kept under the web activity's class name.
			ActivityMessage message = ActivityMessageHandler.instance().getMessage(WebviewActivity.class.getName());
			assertEquals("https://creators.appmaker.example/" + pages[i], message.getDetail("url"));
		}

		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, shadowOf(settings).peekNextStartedActivity()).setup().get();
		assertEquals("https://creators.appmaker.example/i", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("Submit your stickers", page.getSupportActionBar().getTitle().toString());
	}

	@Test
	public void aboutShowsTheAppAndThePack() {
		shadowOf(main).clickMenuItem(R.id.action_about);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// shown[i] is the text expected in views[i], so both arrays must keep the same length and
		// order.
		String[] shown = { "Stickey", "1.0.1", "Stickey Shapes", "Quasaria", "Four bright shapes to send in any chat." };
		int[] views = { R.id.about_app_name, R.id.about_app_version, R.id.about_sticker_title, R.id.about_sticker_company, R.id.about_sticker_description };
		for (int i = 0; i < views.length; i++) {
			assertEquals(shown[i], ((TextView) about.findViewById(views[i])).getText().toString());
		}
	}
}
