package com.quasaria.stickey601454756;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

/**
 * Shows the app's name and version and the sticker pack's title, company and description.
 */
public class AboutActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 1. [About Action Bar]: empty title, back button, the app icon
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_launcher);
		
		// 2. [Set the view to about activity]
		setContentView(R.layout.activity_about);
		
		((TextView) findViewById(R.id.about_app_name)).setText(AppConfig.APP_NAME);
		((TextView) findViewById(R.id.about_app_version)).setText(AppConfig.APP_VERSION);
		((TextView) findViewById(R.id.about_sticker_title)).setText(StickerConfig.instance().getName());
		((TextView) findViewById(R.id.about_sticker_company)).setText(StickerConfig.instance().getCompany());
		((TextView) findViewById(R.id.about_sticker_description)).setText(StickerConfig.instance().getDescription());
	}
}
