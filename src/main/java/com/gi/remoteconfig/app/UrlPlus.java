package com.gi.remoteconfig.app;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a JSON document from a URL: a JSONObject, or a JSONArray when isArray is true. Network
 * and JSON errors reach the caller as exceptions.
 */
public class UrlPlus {

	public static Object readUrlInJson(String url, String encoding, boolean isArray) throws Exception {
		// openStream does no status check, so an HTTP error answer reaches the caller as an
		// IOException.
		InputStream in = new URL(url).openStream();
		try {
			return toJson(readAll(in, encoding), isArray);
		} finally {
			// Closed even when reading or parsing throws.
			in.close();
		}
	}

	/**
	 * As readUrlInJson, through a GET request whose answer must be 200; any other answer gives
	 * null.
	 */
	public static Object readUrlInJsonRequest(String url, String encoding, boolean isArray) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("GET");
			// getResponseCode sends the request. Any status but 200, even another 2xx, gives null
			// instead of an exception.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return toJson(readAll(in, encoding), isArray);
			} finally {
				in.close();
			}
		} finally {
			// Runs after the stream is closed, and also when parsing throws.
			connection.disconnect();
		}
	}

	private static String readAll(InputStream in, String encoding) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		// Bytes are decoded only once all are read, so a multi-byte character split between two
		// reads stays whole. An unknown encoding name throws.
		return out.toString(encoding);
	}

	private static Object toJson(String text, boolean isArray) throws Exception {
		// isArray must match the document's kind; the other kind throws a JSONException.
		return isArray ? new JSONArray(text) : new JSONObject(text);
	}
}
