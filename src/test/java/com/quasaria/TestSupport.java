package com.quasaria;

import com.quasaria.framework.ActivityMessageHandler;
import com.quasaria.framework.core.FileManager;
import com.quasaria.framework.core.PrefsHandler;
import com.quasaria.framework.core.Utilities;
import com.quasaria.framework.core.ZipFileHandler;
import com.quasaria.framework.social.facebook.FacebookServiceProvider;
import com.quasaria.framework.social.twitter.TwitterServiceProvider;
import com.quasaria.framework.social.weibo.WeiboServiceProvider;
import com.quasaria.stickey601454756.StickerConfig;
import com.quasaria.stickey601454756.StickerHandler;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowPausedAsyncTask;

public final class TestSupport {
	/**
	 * The singletons keep the first context they are given, and Robolectric gives each test a new
	 * one: each test starts them anew. The ads server cannot be had here, so its task never runs.
	 */
	public static void reset() throws Exception {
		for (Class<?> singleton : new Class<?>[] { StickerConfig.class, StickerHandler.class,
				Utilities.class, PrefsHandler.class, FileManager.class, ZipFileHandler.class,
				ActivityMessageHandler.class, TwitterServiceProvider.class,
				WeiboServiceProvider.class, FacebookServiceProvider.class }) {
			Field instance = singleton.getDeclaredField("_instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
	}
}
