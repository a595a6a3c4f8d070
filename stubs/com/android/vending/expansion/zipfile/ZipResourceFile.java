// Stand-in for Google's APK-expansion zip library (not served): reads the expansion zip through
// java.util.zip, with only the members the program calls.
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

	private final ZipFile zipFile;

	public ZipResourceFile(String zipFileName) throws IOException {
		zipFile = new ZipFile(zipFileName);
	}

	/**
	 * @return The entry's data, or null if the zip has no such entry.
	 */
	public InputStream getInputStream(String assetPath) throws IOException {
		ZipEntry entry = zipFile.getEntry(assetPath);
		return entry != null ? zipFile.getInputStream(entry) : null;
	}
}
