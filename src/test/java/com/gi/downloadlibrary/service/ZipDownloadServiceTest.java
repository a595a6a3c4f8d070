/*
 * Runs the zip download service against a local HTTP server with the sdcard mounted. The service
 * is expected to download the file, check its MD5 against the one passed in the intent, and unpack
 * it. Each case then reads the per-download preferences for id 5 and version 2, and the shared
 * version table, to see what was recorded. A good zip is unpacked and recorded. A wrong checksum
 * or a corrupt zip leaves no location recorded, and a corrupt zip leaves no version recorded
 * either.
 */
package com.gi.downloadlibrary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import com.gi.downloadlibrary.manager.ZipDownloadManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ZipDownloadServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * With the sdcard mounted, serves the bytes as /packs/pack.zip and runs the service on an
	 * intent for pack.bin (the extension extra makes it .zip), version 2, id 5.
	 */
	private void download(byte[] zip, String md5) throws Exception {
		// Without a mounted state the service would have no external storage to write the download
		// to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only the .zip path is served. A request left at pack.bin would find no file.
		server.createContext("/packs/pack.zip", exchange -> {
			exchange.sendResponseHeaders(200, zip.length);
			exchange.getResponseBody().write(zip);
			exchange.close();
		});
		server.start();
		try {
			Intent intent = new Intent(app, ZipDownloadService.class)
					.putExtra(DownloadIntentService.DOWNLOAD_SERVICE_ID, 5L)
					.putExtra(DownloadIntentService.DOWNLOAD_SERVICE_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/packs/pack.bin")
					.putExtra(DownloadIntentService.DOWNLOAD_SERVICE_DOWNLOAD_FOLDER, "/downloads")
					.putExtra(DownloadIntentService.DOWNLOAD_SERVICE_NAME, "pack")
					.putExtra(DownloadIntentService.DOWNLOAD_SERVICE_VERSION, "2")
					.putExtra(DownloadIntentService.DOWNLOAD_SERVICE_EXTENSION, ".zip")
					.putExtra(ZipDownloadService.DOWNLOAD_SERVICE_UNZIP_FOLDER, "/content")
					.putExtra(ZipDownloadService.DOWNLOAD_SERVICE_MD5, md5);
			// Running every non-main looper afterwards lets the service's background work finish
			// before download returns.
			Robolectric.buildService(ZipDownloadService.class, intent).create().startCommand(0, 1);
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (looper != Looper.getMainLooper()) shadowOf(looper).idle();
			}
		} finally {
			server.stop(0);
		}
	}

	private static String md5(byte[] data) throws Exception {
		// %032x pads to 32 hex digits, so a digest whose top byte is below 0x10 keeps its leading
		// zeros. BigInteger(1, ...) reads the digest as positive.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}

	private SharedPreferences zipInfo() {
		// Zip details are stored per download id and version, here 5 and 2.
		return ZipDownloadManager.getSpecificInformation(app, 5L, "2");
	}

	@Test
	public void downloadsChecksAndUnpacksTheZipAndRecordsIt() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("img/a.txt"));
			zip.write("teddy".getBytes(StandardCharsets.UTF_8));
		}
		download(bytes.toByteArray(), md5(bytes.toByteArray()));

		String unpacked = zipInfo().getString(ZipDownloadService.SP_KEY_PREFIX_DOWNLOAD_LOCATION, null);
		// The unpack folder is the unzip-folder extra with the id and version appended:
		// /content/5/2.
		assertTrue(unpacked, unpacked.endsWith("/content/5/2"));
		assertEquals("teddy", new String(Files.readAllBytes(new File(unpacked, "img/a.txt").toPath()), StandardCharsets.UTF_8));
		assertTrue(zipInfo().getString(ZipDownloadService.SP_KEY_PREFIX_ZIP_LOCATION, "").endsWith("/downloads/pack.zip"));
		SharedPreferences versions = app.getSharedPreferences(ZipDownloadService.SHARED_PREFERENCES_ZIP, Context.MODE_PRIVATE);
		// The installed version is stored under the prefix followed by the id, so the key ends in
		// 5.
		assertEquals("2", versions.getString(ZipDownloadService.SP_KEY_PREFIX_VERSION + 5, null));
	}

	@Test
	public void aWrongMd5DeletesTheZipAndUnpacksNothing() throws Exception {
		byte[] zip = "not the expected zip".getBytes(StandardCharsets.UTF_8);
		// The checksum of other bytes can never match, so the check fails before any unpacking.
		download(zip, md5("other".getBytes(StandardCharsets.UTF_8)));

		assertNull(zipInfo().getString(ZipDownloadService.SP_KEY_PREFIX_ZIP_LOCATION, null));
		// The downloaded zip must have been removed from /downloads on external storage.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "downloads/pack.zip").exists());
	}

	@Test
	public void aCorruptZipIsNotRecorded() throws Exception {
		// The checksum matches, so the failure can only come from unpacking.
		byte[] zip = "PK but no zip".getBytes(StandardCharsets.UTF_8);
		download(zip, md5(zip));

		assertNull(zipInfo().getString(ZipDownloadService.SP_KEY_PREFIX_DOWNLOAD_LOCATION, null));
		// nor is its version taken as installed, so it is downloaded again
		assertNull(app.getSharedPreferences(ZipDownloadService.SHARED_PREFERENCES_ZIP, Context.MODE_PRIVATE).getString(ZipDownloadService.SP_KEY_PREFIX_VERSION + 5, null));
	}
}
