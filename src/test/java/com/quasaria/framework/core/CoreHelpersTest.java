/*
 * Checks the core helpers one at a time under Robolectric: zip extraction, stream reading,
 * analytics logging, file copying and listing, preferences, and activity messages. Files live in a
 * temporary folder made for each test, and the singletons are cleared first so each test starts
 * from defaults.
 */
package com.quasaria.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quasaria.TestSupport;
import com.quasaria.framework.ActivityMessage;
import com.quasaria.framework.ActivityMessageHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CoreHelpersTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void unzipsAPasswordZipOnlyWithItsPassword() throws Exception {
		File sticker = temp.newFile("00.png");
		Files.write(sticker.toPath(), "sticker".getBytes(StandardCharsets.UTF_8));
		ZipParameters parameters = new ZipParameters();
		// ZIP_STANDARD encryption makes the entry need the password, so a wrong password must make
		// unzip return false.
		parameters.setEncryptFiles(true);
		parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
		String zip = temp.getRoot() + "/pack.zip";
		new ZipFile(zip, "made-by-the-test".toCharArray()).addFile(sticker, parameters);

		assertFalse(ZipFileHandler.instance().unzip(zip, temp.getRoot() + "/wrong/", "not-the-password"));
		assertTrue(ZipFileHandler.instance().unzip(zip, temp.getRoot() + "/right/", "made-by-the-test"));
		assertEquals("sticker", new String(Files.readAllBytes(new File(temp.getRoot(), "right/00.png").toPath()), StandardCharsets.UTF_8));
		// A zip that does not exist also gives false instead of throwing.
		assertFalse(ZipFileHandler.instance().unzip(temp.getRoot() + "/missing.zip", temp.getRoot() + "/none/", "made-by-the-test"));
	}

	@Test
	public void readsTheWholeServerStream() throws Exception {
		StringBuilder answer = new StringBuilder();
		// é takes two bytes in UTF-8. convertStreamToString decodes only after the whole copy, so
		// a character split between reads still comes back whole.
		while (answer.length() < 20000) {
			answer.append("[{\"url\":\"https://banner.example/é\"}]");
		}
		assertEquals(answer.toString(), Utilities.instance().convertStreamToString(
				new ByteArrayInputStream(answer.toString().getBytes(StandardCharsets.UTF_8))));
	}

	@Test
	public void analyticsPairsParamsAndReportsErrors() {
		// An odd number of params drops the unpaired last key, and a repeated key keeps its later
		// value. Logger.error logs a Runtime Error event whose detail is the exception's text.
		FlurryHandler.instance().logEvent("Pairs", "a", "1", "b");
		FlurryHandler.instance().logEvent("Repeat", "a", "1", "a", "2");
		Logger.error(new IllegalStateException("boom"));
		assertEquals(Arrays.asList("Pairs {a=1}", "Repeat {a=2}", "Runtime Error {detail=java.lang.IllegalStateException: boom}"),
				ShadowLog.getLogsForTag("FlurryAgent").stream().map(log -> log.msg).collect(Collectors.toList()));
	}

	@Test
	public void fileManagerCopiesListsAndDeletes() throws Exception {
		FileManager files = FileManager.instance();
		String root = temp.getRoot().getPath();
		String source = temp.newFile("source.png").getPath();
		// copyFile creates the missing x/y folders, and it returns false when the source does not
		// exist.
		assertTrue(files.copyFile(source, root + "/x/y/img1.png"));
		assertFalse(files.copyFile(root + "/missing.png", root + "/x/y/img9.png"));
		for (String other : new String[] { "img2.jpg", "pic.png", "z/img3.png" }) {
			files.copyFile(source, root + "/x/y/" + other);
		}
		// Only files directly in the folder whose names start with img and end with .png are
		// listed, so img2.jpg, pic.png and z/img3.png are left out.
		File[] kept = files.listFiles(root + "/x/y", "img", ".png");
		assertEquals(1, kept.length);
		assertEquals("img1.png", kept[0].getName());
		// A missing folder lists as an empty array, not null.
		assertEquals(0, files.listFiles(root + "/missing").length);
		// deleteFolder removes the folder with its contents, and deleting it again still returns
		// true.
		assertTrue(files.deleteFolder(root + "/x"));
		assertFalse(new File(root, "x").exists());
		assertTrue(files.deleteFolder(root + "/x"));
	}

	@Test
	public void prefsGiveDefaultsThenStoredValues() {
		PrefsHandler prefs = PrefsHandler.instance();
		prefs.setApplicationContext(RuntimeEnvironment.getApplication());
		// Before any write, the start time is 0, every account id is empty, and notifications are
		// on.
		assertEquals(0, prefs.getAppStartTime());
		assertEquals("", prefs.getFacebookId() + prefs.getTwitterId() + prefs.getWeiboId() + prefs.getGooglePlusId());
		assertTrue(prefs.isNotificationOn());
		prefs.setAppStartTime(4);
		prefs.setGooglePlusId("gp-1");
		prefs.setNotification(false);
		assertEquals(4, prefs.getAppStartTime());
		assertEquals("gp-1", prefs.getGooglePlusId());
		assertFalse(prefs.isNotificationOn());
		// With autosave off, a written id can still be read back at once.
		prefs.setAutoSave(false);
		prefs.setTwitterId("tw-1");
		assertEquals("tw-1", prefs.getTwitterId());
	}

	@Test
	public void messagesKeepTheLaterDetailAndTheLaterMessage() {
		// Adding a detail under an existing key replaces the old value, and an unknown key gives
		// null.
		ActivityMessage first = new ActivityMessage("Receiver");
		first.addDetail("url", "a");
		first.addDetail("url", "b");
		assertEquals("b", first.getDetail("url"));
		assertNull(first.getDetail("title"));
		ActivityMessage second = new ActivityMessage("Receiver");
		// A second message for the same receiver replaces the first, and a receiver with no
		// message gets null.
		ActivityMessageHandler.instance().addMessage(first);
		ActivityMessageHandler.instance().addMessage(second);
		assertSame(second, ActivityMessageHandler.instance().getMessage("Receiver"));
		assertNull(ActivityMessageHandler.instance().getMessage("Other"));
	}
}
