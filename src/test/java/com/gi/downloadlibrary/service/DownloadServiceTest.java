/*
 * Runs the download service against a local HTTP server that sends a 4000-byte file in two halves.
 * The server pauses between the halves until the test has seen the bound client report 50%
 * progress. Once the server is released, the test runs the service's pending work and checks three
 * results: the saved file, the version stored under the download id, and the finished broadcast
 * with the file's size.
 */
package com.gi.downloadlibrary.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	@Test
	public void downloadsTheFileAndReportsProgressToABoundClient() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		byte[] file = new byte[4000];
		// Each byte is its index modulo 256, so a chunk that is lost, repeated or out of order
		// shows up in the final comparison.
		for (int i = 0; i < file.length; i++) file[i] = (byte) i;
		// The server sends half the file and holds the rest until the client has seen 50%.
		CountDownLatch seenHalf = new CountDownLatch(1);
		// Port 0 lets the system pick a free port, which is read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The URL escapes the space as %20, while this context and the expected file name use a
		// plain space.
		server.createContext("/pubs/book 1.pdf", exchange -> {
			// The full length is announced up front, so 2000 bytes received out of 4000 gives
			// exactly 50%.
			exchange.sendResponseHeaders(200, file.length);
			exchange.getResponseBody().write(file, 0, 2000);
			exchange.getResponseBody().flush();
			try {
				// The wait is capped at 10 seconds, so the handler never hangs if 50% is never
				// seen.
				seenHalf.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.getResponseBody().write(file, 2000, 2000);
			exchange.close();
		});
		server.start();
		File folder = new File(app.getCacheDir(), "pubs");
		Intent intent = new Intent(app, DownloadService.class)
				.putExtra(DownloadService.DOWNLOAD_ID, 9L)
				.putExtra(DownloadService.DOWNLOAD_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/pubs/book%201.pdf")
				.putExtra(DownloadService.DOWNLOAD_FOLDER_PATH, folder.getAbsolutePath())
				.putExtra(DownloadService.DOWNLOAD_NAME, "Book 1")
				.putExtra(DownloadService.VERSION, "3");
		try {
			ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class, intent).create();
			// Binding before the start command gives the test the same service instance, whose
			// progress it then polls.
			DownloadService client = ((DownloadService.LocalBinder) controller.get().onBind(intent)).getService();
			controller.startCommand(0, 1);

			long end = System.currentTimeMillis() + 10000;
			while (client.getFileDownloadProgress() != 50 && System.currentTimeMillis() < end) Thread.sleep(10);
			assertEquals(50, client.getFileDownloadProgress());
			seenHalf.countDown();
			// Runs whatever the service posted to loopers other than the main one, so the rest of
			// the download completes before the checks.
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (looper != Looper.getMainLooper()) shadowOf(looper).idle();
			}
		} finally {
			server.stop(0);
		}

		assertArrayEquals(file, Files.readAllBytes(new File(folder, "book 1.pdf").toPath()));
		// The version extra "3" is stored under the download id written as text, "9".
		assertEquals("3", app.getSharedPreferences("shared_preferences_download_version", Context.MODE_PRIVATE).getString("9", null));
		// The finished broadcast is expected to be the second one sent, and its SIZE extra must
		// equal the 4000 bytes served.
		Intent finished = shadowOf(app).getBroadcastIntents().get(1);
		assertEquals(DownloadService.DOWNLOAD_FINISHED, finished.getAction());
		assertEquals(file.length, finished.getLongExtra(DownloadService.SIZE, 0));
	}
}
