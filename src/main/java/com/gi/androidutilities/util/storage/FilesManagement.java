package com.gi.androidutilities.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Files under the external storage root or the cache directory: a folder path ("/dir/sub") is
 * appended to the root and the file name to that.
 */
public class FilesManagement {

	public static File readFileFromExternalStorage(String path, String fileName) {
		// The folder path is joined to the root by plain string concatenation, so it must begin
		// with the separator: "dir" instead of "/dir" would name a sibling of the root ending in
		// "dir".
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path, fileName);
	}

	public static File readFileFromCacheDir(Context context, String path, String fileName) {
		return new File(context.getCacheDir().getAbsolutePath() + path, fileName);
	}

	public static File downloadFileInExternalStorage(String url, String path, String fileName) {
		return downloadFile(url, readFileFromExternalStorage(path, fileName));
	}

	public static File downloadFileInCacheDir(Context context, String url, String path, String fileName) {
		return downloadFile(url, readFileFromCacheDir(context, path, fileName));
	}

	/**
	 * Returns null when the server does not answer 200 or the transfer fails; a partly written
	 * file is deleted.
	 */
	private static File downloadFile(String url, File file) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Any answer other than 200, a redirect included, returns null before the file is
				// opened, so nothing is written.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				writeToFile(connection.getInputStream(), file);
				return file;
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Deletes whatever part of the file was written before the failure.
			file.delete();
			return null;
		}
	}

	/** Writes the stream into the file, making its folder first, and closes both. */
	public static void writeToFile(InputStream in, File file) throws IOException {
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	public static void removeFileDirectoryRecursively(File file) {
		// listFiles gives null for a plain file, which ends the recursion there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children go first because a folder that still has entries cannot be deleted.
				removeFileDirectoryRecursively(child);
			}
		}
		file.delete();
	}

	/**
	 * Canonical paths resolve "..", "." and symbolic links, so a destination that climbs out of
	 * the base is caught. The separator is appended to the prefix so that a sibling such as
	 * "/data/cache2" does not pass for "/data/cache".
	 */
	public static boolean isInsideDirectory(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		// The base itself counts as inside.
		return targetPath.equals(basePath) || targetPath.startsWith(basePrefix);
	}
}
