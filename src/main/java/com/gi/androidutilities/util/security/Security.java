/*
 * Computes a file's MD5 digest by streaming the file through it in 8 KB chunks.
 */
package com.gi.androidutilities.util.security;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Security {

	/**
	 * MD5 of the file at the given path, as 32 lower-case hex digits.
	 */
	public static String createChecksum(String fileName) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// A missing MD5 provider is reported as an IOException, so callers handle only one
			// checked exception.
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(fileName);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			// %02x keeps the leading zero and prints negative bytes unsigned, so 0x0a gives "0a",
			// -1 gives "ff", and 16 digest bytes give 32 characters.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
