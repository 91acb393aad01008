package com.quasaria.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quasaria.TestSupport;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		parameters.setEncryptFiles(true);
		parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
		String zip = temp.getRoot() + "/pack.zip";
		new ZipFile(zip, "made-by-the-test".toCharArray()).addFile(sticker, parameters);

		assertFalse(ZipFileHandler.instance().unzip(zip, temp.getRoot() + "/wrong/", "not-the-password"));
		assertTrue(ZipFileHandler.instance().unzip(zip, temp.getRoot() + "/right/", "made-by-the-test"));
		assertEquals("sticker", new String(Files.readAllBytes(new File(temp.getRoot(), "right/00.png").toPath()), StandardCharsets.UTF_8));
		assertFalse(ZipFileHandler.instance().unzip(temp.getRoot() + "/missing.zip", temp.getRoot() + "/none/", "made-by-the-test"));
	}

	@Test
	public void readsTheWholeServerStream() throws Exception {
		StringBuilder answer = new StringBuilder();
		while (answer.length() < 20000) {
			answer.append("[{\"url\":\"https://banner.example/é\"}]");
		}
		assertEquals(answer.toString(), Utilities.instance().convertStreamToString(
				new ByteArrayInputStream(answer.toString().getBytes(StandardCharsets.UTF_8))));
	}
}
