/*
 * Checks ConfigParser against a local HTTP server that serves a full config, truncated JSON and a
 * 404. A loaded config fills each section's shared parser, a missing one gives null, and truncated
 * JSON throws JSONException.
 */
package com.gi.remoteconfig.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ConfigParserTest {

	private HttpServer server;
	private String base;

	@Before
	public void serve() throws Exception {
		// Port 0 picks a free port; base then holds the URL prefix.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serve("/config.json", 200, "{\"FlurryData\":{\"enabled\":true,\"appId\":\"FLURRY1\"},"
				+ "\"rateAppDialog\":{\"maxUsage\":9,\"marketUrl\":\"market://details?id=x\"},"
				+ "\"SplashDialog\":{\"dialogEnable\":true,\"detailsDialog\":[{\"language\":\"en\",\"message\":\"Update\"}]},"
				+ "\"moreApps\":{\"url\":\"http://apps.example/\"},\"TapJoyData\":{\"enabled\":false}}");
		// Cut off right after the first key.
		serve("/broken.json", 200, "{\"FlurryData\":");
		serve("/gone.json", 404, "");
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * An empty body is sent with length -1, meaning no response body; closing the stream ends the
	 * exchange.
	 */
	private void serve(String path, final int status, String body) {
		final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		server.createContext(path, exchange -> {
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void theServedConfigFillsEachSection() throws Exception {
		// Loading fills the sections read back below from their shared parsers.
		ConfigParser.shareConfigParser().loadConfigParserRequest(base + "/config.json");

		assertTrue(FlurryParser.shareFlurryParser().getFlurryData().getEnabled());
		assertEquals("FLURRY1", FlurryParser.shareFlurryParser().getFlurryData().getAppId());
		assertEquals(Integer.valueOf(9), RateAppDialogParser.shareLockDialogParser().getRateAppDialog().getMaxUsage());
	}

	@Test
	public void aMissingConfigGivesNullAndBrokenJsonThrows() throws Exception {
		// A 404 gives null rather than an exception.
		assertNull(ConfigParser.shareConfigParser().loadConfigParserRequest(base + "/gone.json"));
		try {
			ConfigParser.shareConfigParser().loadConfigParserRequest(base + "/broken.json");
			throw new AssertionError("broken JSON accepted");
		} catch (JSONException expected) {
		}
	}
}
