package com.gi.androidutilities.util.zip;

import com.gi.androidutilities.exception.UnzipErrorException;
import com.gi.androidutilities.util.storage.FilesManagement;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnZip {

	/**
	 * Unpacks zipPath + zipFileName into destination, keeping the folders of the entries. A file
	 * that is missing or not a zip, or a write that fails, ends in UnzipErrorException.
	 */
	public static void descomprimir(String zipFileName, String zipPath, String destination) throws UnzipErrorException {
		try {
			ZipFile zipFile = new ZipFile(new File(zipPath, zipFileName));
			try {
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					File file = new File(destination, entry.getName());
					// Checked before any folder is made or byte written, so an entry such as
					// "../x" ends the unpack without writing outside the destination. Entries
					// unpacked before it stay where they are.
					if (!FilesManagement.isInsideDirectory(new File(destination), file)) {
						throw new IOException("Entry is outside of the target dir: " + entry.getName());
					}
					if (entry.isDirectory()) {
						file.mkdirs();
						continue;
					}
					// writeToFile makes the parent folders, so entries with no directory entry of
					// their own still unpack.
					FilesManagement.writeToFile(zipFile.getInputStream(entry), file);
				}
			} finally {
				zipFile.close();
			}
		} catch (IOException e) {
			throw new UnzipErrorException(e);
		}
	}
}
