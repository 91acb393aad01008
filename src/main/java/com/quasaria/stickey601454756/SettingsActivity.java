/*
 * Shows the settings screen as a scrolling list of sections, with a pinned title bar that always
 * names the section currently at the top. Each scroll callback compares the global top of the
 * neighbouring section views with the cached position of the title bar. It then pushes the bar up,
 * hands it to the next section, or steps back to the previous one. The screen also keeps the
 * notification switch in sync with stored preferences. Its link buttons queue a message for
 * WebviewActivity and then start that activity.
 */
package com.quasaria.stickey601454756;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.quasaria.framework.ActivityMessage;
import com.quasaria.framework.ActivityMessageHandler;
import com.quasaria.framework.core.FlurryHandler;
import com.quasaria.framework.core.PrefsHandler;
import com.quasaria.framework.ui.layout.ObservableScrollView;
import com.quasaria.framework.ui.layout.ScrollViewListener;

public class SettingsActivity extends ActionBarActivity implements ScrollViewListener{

	/**
	 * Global screen position of the pinned title bar, measured on the first scroll; a height of 0
	 * means it has not been measured yet.
	 */
	private int _titleContainerTop = 0;
	private int _titleContainerBottom = 0;
	private int _titleContainerHeight = 0;
	/**
	 * Index of the child of the section container whose name the title bar shows; it only moves
	 * one step at a time.
	 */
	private int _currentSection = 0;
	/**
	 * Sized to the number of sections on the first scroll; entry i is set to the global top where
	 * section i took over the title, plus one.
	 */
	private int[] _sectionOffset = null;
	/**
	 * String resource ids of the section titles, indexed by section; indexes past the end fall
	 * back to the last entry.
	 */
	private int[] _sectionNames = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 1. [Settings Action Bar]
		// 1.1 Set the title to empty string
		getSupportActionBar().setTitle("");
		// 1.2 Show back button
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		// 1.3 Show home button with little icon at the right of the home icon
		getSupportActionBar().setHomeButtonEnabled(true);
		// 1.4 Set the action bar icon to settings icon
		getSupportActionBar().setIcon(R.drawable.ic_action_settings);
		
		// 2. [Set the view to settings activity]
		setContentView(R.layout.activity_settings);
		
		// Scroll events from this view drive the sticky title logic in onScrollChanged.
		ObservableScrollView settingsContainer = (ObservableScrollView) findViewById(R.id.settings_container);
		settingsContainer.setScrollViewListener(this);
		
		// Runs after setContentView because it looks up views from the inflated layout.
		initialValues();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed here with no further action, since this screen is
			// already the settings screen.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		
		Rect scrollBounds = new Rect();
		
		// The bar is measured only once, because its margin changes later and a fresh measurement
		// would no longer give its resting position.
		if (_titleContainerHeight == 0)
		{	
			View titleContainer = findViewById(R.id.settings_title_container);
			titleContainer.getGlobalVisibleRect(scrollBounds);
			_titleContainerTop = scrollBounds.top;
			_titleContainerBottom = scrollBounds.bottom;
			_titleContainerHeight = scrollBounds.height();
		}
		
		// The scroll view's single child holds the sections as its direct children, in order.
		ViewGroup sectionContainer = (ViewGroup) scrollView.getChildAt(0);
		
		if (_sectionOffset == null)
			_sectionOffset = new int[sectionContainer.getChildCount()];
		
		View currentSection = sectionContainer.getChildAt(_currentSection);
		
		Rect currentRect = new Rect();
		currentSection.getGlobalVisibleRect(currentRect);
		
		// The hand-off and push-up checks only apply when a following section exists.
		if (sectionContainer.getChildCount() > _currentSection + 1)
		{
			View nextSection = sectionContainer.getChildAt(_currentSection + 1);
			
			nextSection.getGlobalVisibleRect(scrollBounds);

			// The next section's top has reached the bar's resting top, so it takes over. The
			// margin is reset, the offset is recorded and the title text changes.
			if (scrollBounds.top <= _titleContainerTop)
			{
				LinearLayout titleContainer = (LinearLayout) findViewById(R.id.settings_title_container);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
		                titleContainer.getLayoutParams();
				lp.setMargins(0, 0, 0, 0);
				titleContainer.setLayoutParams(lp);
				
				_sectionOffset[_currentSection + 1] = scrollBounds.top + 1;
				++_currentSection;
				// With two names, section index 2 or higher shows the second name.
				if (_currentSection < _sectionNames.length)
					((TextView) findViewById(R.id.settings_title)).setText(getString(_sectionNames[_currentSection]));
				else
					((TextView) findViewById(R.id.settings_title)).setText(getString(_sectionNames[_sectionNames.length - 1]));
				return;
			}
			else if (scrollBounds.top < _titleContainerBottom)
			{
				// Push the sticky title up as the next section's header approaches
				LinearLayout titleContainer = (LinearLayout) findViewById(R.id.settings_title_container);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
		                titleContainer.getLayoutParams();
				// The negative margin moves the bar up by the overlap. For example, with the bar
				// spanning 100 to 150 and the next section's top at 130, the margin becomes -20.
				lp.setMargins(0, scrollBounds.top - _titleContainerBottom, 0, 0);
				titleContainer.setLayoutParams(lp);
				return;
			}
		}
		
		// Reached when the next section does not touch the bar, or when there is no next section.
		if (_currentSection > 0)
		{
			View previousSection = sectionContainer.getChildAt(_currentSection - 1);
			
			previousSection.getGlobalVisibleRect(scrollBounds);
			
			// Only an exact match with the resting top steps back a section. Otherwise the bar
			// keeps its current margin.
			if (scrollBounds.top == _titleContainerTop)
			{
				
				--_currentSection;
				if (_currentSection < _sectionNames.length)
					((TextView) findViewById(R.id.settings_title)).setText(getString(_sectionNames[_currentSection]));
				else
					((TextView) findViewById(R.id.settings_title)).setText(getString(_sectionNames[_sectionNames.length - 1]));
				
				// Runs the checks again with the new index, so the bar's margin matches the
				// restored section and further steps back can follow.
				onScrollChanged(scrollView, x, y, oldx, oldy);
				
			}
		}
		else
		{
			// In the first section the bar always sits at its resting position.
			LinearLayout titleContainer = (LinearLayout) findViewById(R.id.settings_title_container);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
	                titleContainer.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			titleContainer.setLayoutParams(lp);
			return;
		}
	}

	/**
	 * [Initial Values]
	 */
	private void initialValues()
	{
		// Only two names are listed, in the same order as the sections in the layout.
		_sectionNames = new int[]
		{
			R.string.behaviour_settings,
			R.string.creator_settings,
		};
		
		// 1. get the current notification setting from the prefs
		Switch s = (Switch) findViewById(R.id.settings_notification);
		// The switch starts from the stored preference, so it matches what onNotificationChange
		// last saved.
		s.setChecked(
				PrefsHandler
				.instance()
				.isNotificationOn()
		);
	}
	
	/**
	 * [On Notification Setting Change]
	 */
	public void onNotificationChange(View view)
	{
		// Saves the switch's new checked state as the notification preference.
		PrefsHandler
		.instance()
		.setNotification(
				((Switch) view).isChecked()
		);
	}
	
	/**
	 * Logs an analytics event and queues a message under WebviewActivity's class name with a url,
	 * icon and title before the activity starts. The next three handlers follow the same pattern
	 * with other pages.
	 */
	public void viewHowTo(View view)
	{
		
		FlurryHandler.instance().logEvent("Settings Activity", "action", "view how to make money");
		ActivityMessage message = new ActivityMessage(WebviewActivity.class.getName());
		message.addDetail("url", "https://creators.appmaker.example/howto");
		message.addDetail("icon", R.drawable.ic_coin);
		message.addDetail("title", R.string.how_to_make_money);
		ActivityMessageHandler.instance().addMessage(message);
		goToWebViewActivity();
	}
	
	public void viewGuideline(View view)
	{
		FlurryHandler.instance().logEvent("Settings Activity", "action", "view creator guidelines");
		ActivityMessage message = new ActivityMessage(WebviewActivity.class.getName());
		message.addDetail("url", "https://creators.appmaker.example/guide");
		message.addDetail("icon", R.drawable.ic_description);
		message.addDetail("title", R.string.guidelines);
		ActivityMessageHandler.instance().addMessage(message);
		goToWebViewActivity();
	}
	
	public void viewFaq(View view)
	{
		FlurryHandler.instance().logEvent("Settings Activity", "action", "view faq");
		ActivityMessage message = new ActivityMessage(WebviewActivity.class.getName());
		message.addDetail("url", "https://creators.appmaker.example/faq");
		message.addDetail("icon", R.drawable.ic_action_help);
		message.addDetail("title", R.string.faq);
		ActivityMessageHandler.instance().addMessage(message);
		goToWebViewActivity();
	}
	
	public void viewSubmitStickey(View view)
	{		
		FlurryHandler.instance().logEvent("Settings Activity", "action", "view submit your stickers");
		ActivityMessage message = new ActivityMessage(WebviewActivity.class.getName());
		message.addDetail("url", "https://creators.appmaker.example/i");
		message.addDetail("icon", R.drawable.ic_sticker_upload);
		message.addDetail("title", R.string.submit_your_stickers);
		ActivityMessageHandler.instance().addMessage(message);
		goToWebViewActivity();
	}
	
	/**
	 * overridePendingTransition is called right after startActivity, so the slide-in and fade-out
	 * animations apply to this transition.
	 */
	private void goToWebViewActivity()
	{
		// 1. Set the intent
		Intent intent = new Intent(this, WebviewActivity.class);
		// 2. Start activity
		startActivity(intent);
		
		
		//Override animation for nice slide in
    	overridePendingTransition(R.anim.slide_in_right,
    			R.anim.abc_fade_out);
	}
}
