package com.quasaria.stickey601454756;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quasaria.TestSupport;
import com.quasaria.framework.core.PrefsHandler;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void opensOnTheShippedPack() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		String id = StickerConfig.instance().getID();
		assertTrue(new File(activity.getFilesDir(), "zip/" + id + ".zip").isFile());
		String[] stickers = new File(activity.getFilesDir(), "unzip/" + id).list();
		assertEquals(4, stickers.length);
		GridView grid = (GridView) activity.findViewById(R.id.stickey_detail_gridview);
		assertEquals(stickers.length, grid.getAdapter().getCount());
		assertEquals(stickers.length, grid.getChildCount());
		TextView copyright = (TextView) activity.findViewById(R.id.stickey_detail_copyright);
		assertEquals(View.VISIBLE, copyright.getVisibility());
		assertEquals("Copyright (c) 2026 Quasaria. All rights reserved.", copyright.getText().toString());
		assertEquals(1, PrefsHandler.instance().getAppStartTime());
	}
}
