/*
 * Writes a one-entry zip where an app's main expansion file lives, version 3, and records that
 * file in the expansion-file preferences. It then reads an entry through the reader singleton. A
 * present entry must come back as a stream with its bytes. An absent one must come back as null
 * rather than an exception.
 */
package com.gi.expansionfileslibrary.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import com.gi.expansionfileslibrary.data.XAPKFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManagerReaderExpansionFileTest {

	@Test
	public void readsAnEntryFromTheRecordedMainExpansionFile() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The path follows the main.<version>.<package>.obb naming under Android/obb/<package>.
		// The 3 here must agree with the version recorded below.
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName()
				+ "/main.3." + context.getPackageName() + ".obb");
		obb.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			zip.putNextEntry(new ZipEntry("sounds/hello.txt"));
			zip.write("hello".getBytes(StandardCharsets.UTF_8));
		}
		// Records the file with version 3 and its actual length in bytes, taken after the zip
		// stream is closed.
		ManagerPreferenceExpansionFile.saveExtensionFileInPreference(context, new XAPKFile(true, 3, obb.length()));

		try (InputStream in = ManagerReaderExpansionFile.INSTANCE.getInputStream(context, "sounds/hello.txt")) {
			assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		// A name not in the zip gives null, so callers have to check for it.
		assertNull(ManagerReaderExpansionFile.INSTANCE.getInputStream(context, "sounds/missing.txt"));
	}
}
