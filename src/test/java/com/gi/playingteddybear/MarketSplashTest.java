/*
 * Exercises the library's market splash screens through two minimal subclasses, one per market
 * base, each fed a config served by a local HttpServer. setUp installs the exit trap, makes
 * AsyncTask work run inline, starts the server and publishes its URL in the static urlConfig that
 * both subclasses return. Each test writes the JSON into config before open() builds the activity
 * and idles the main looper. The tests then check the update dialog, the intent to Playing with
 * its extras, or the preferences the Amazon base writes.
 */
package com.gi.playingteddybear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.gi.playinglibrary.markets.AmazonMarketWithAdsMain;
import com.gi.playinglibrary.markets.GoogleMarketDefaultMain;
import com.gi.pushlibrary.data.NotificationData;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The market splash bases are library screens with no subclass in the tree: these small ones,
 * as an app of this library would write them, are their callers. The config is served on
 * 127.0.0.1; the installed versionName is the manifest's 4.0.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketSplashTest {

	/**
	 * Static because Robolectric instantiates the subclasses by class, so the test can only reach
	 * them through a static. Volatile because the splash reads it off the test's thread.
	 */
	private static volatile String urlConfig;
	private final StartChain.ExitTrap exits = new StartChain.ExitTrap();
	private HttpServer server;
	/**
	 * Read on the server's handler thread at each request, hence volatile. Each test sets it
	 * before opening a splash.
	 */
	private volatile String config;

	/**
	 * Answers each hook of the Google base: the splash image, Playing as the next screen, the
	 * market link, the plist, the sender ids, the version id and the local config URL.
	 */
	public static class GoogleSplash extends GoogleMarketDefaultMain {
		@Override protected int getSplashImageResId() { return R.drawable.intro_00038; }
		@Override protected Class<?> getTalkingMainActivity() { return Playing.class; }
		@Override protected String getMarketUrl() { return "market://details?id=com.gi.playingteddybear"; }
		@Override protected Integer getPlistResId() { return R.raw.plist; }
		@Override public String getC2DMSenderEmail() { return "sender@mail.example"; }
		@Override public String getGCMSenderId() { return "1234"; }
		@Override protected String getUrlConfig() { return urlConfig; }
		@Override protected String getVersionId() { return "7"; }
		@Override public boolean hasCompressedFiles() { return true; }
		@Override protected NotificationData getNotificationData() { return new NotificationData(this); }
	}

	/**
	 * The Amazon base gets empty sender strings and no NotificationData; the rest matches
	 * GoogleSplash.
	 */
	public static class AmazonSplash extends AmazonMarketWithAdsMain {
		@Override protected int getSplashImageResId() { return R.drawable.intro_00038; }
		@Override protected Class<?> getTalkingMainActivity() { return Playing.class; }
		@Override protected String getMarketUrl() { return "amzn://apps/android?p=com.gi.playingteddybear"; }
		@Override protected Integer getPlistResId() { return R.raw.plist; }
		@Override public String getC2DMSenderEmail() { return ""; }
		@Override public String getGCMSenderId() { return ""; }
		@Override protected String getUrlConfig() { return urlConfig; }
		@Override protected String getVersionId() { return "7"; }
		@Override public boolean hasCompressedFiles() { return true; }
		@Override protected NotificationData getNotificationData() { return null; }
	}

	@Before
	public void setUp() throws Exception {
		System.setSecurityManager(exits);
		// AsyncTask background work then runs at once on the calling thread, so the config fetch
		// finishes before open() idles the looper to deliver its result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/config", exchange -> {
			// Every /config request gets the current config with status 200 and its exact byte
			// length.
			byte[] reply = config.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		// Port 0 chose a free port, and this line builds the full URL from it.
		urlConfig = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
	}

	@After
	public void tearDown() {
		server.stop(0);
		System.setSecurityManager(null);
	}

	private void serveSplashDialog(String versionName) {
		// Enables a non-blocking SplashDialog with a link and a versionName. The splash compares
		// that version with the installed 4.0: "4.1.0" brings up the dialog, while "4.0.0" does
		// not.
		config = "{\"parameters\":{\"SplashDialog\":{\"dialogEnable\":true,\"dialogBloquing\":false,"
				+ "\"urlLink\":\"market://details?id=com.gi.playingteddybear\",\"versionName\":\"" + versionName + "\"}}}";
	}

	/**
	 * setup() runs create, start and resume; idling then runs the work they posted to the main
	 * thread, including the fetch's result.
	 */
	private static <T extends android.app.Activity> T open(Class<T> splash) {
		T activity = Robolectric.buildActivity(splash).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void aNewerVersionShowsTheUpdateDialogWhoseOkOpensItsUrl() {
		serveSplashDialog("4.1.0");
		GoogleSplash splash = open(GoogleSplash.class);

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		// The dialog served as non-blocking also offers a negative button.
		assertNotNull(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// OK starts the link and then calls System.exit(1). The trap's SecurityException surfaces
		// from idle() and is swallowed, and exits.status keeps the 1.
		try {
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException e) {
			// System.exit(1), trapped
		}
		// The update intent was started before the exit, so it is still queued.
		Intent update = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals("market://details?id=com.gi.playingteddybear", update.getDataString());
		assertEquals(Integer.valueOf(1), exits.status);
	}

	@Test
	public void withNoNewerVersionTheMainActivityOpensWithTheSettings() {
		serveSplashDialog("4.0.0");
		GoogleSplash splash = open(GoogleSplash.class);

		// With equal versions, no alert dialog is ever created.
		assertEquals(null, ShadowAlertDialog.getLatestDialog());
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(Playing.class.getName(), main.getComponent().getClassName());
		// The splash hands Playing the ads flag, the billing message string and its market URL as
		// extras.
		assertTrue(main.getBooleanExtra("Ads_enabled", false));
		assertEquals(splash.getString(R.string.billing_message), main.getStringExtra("In_App_Message"));
		assertEquals("market://details?id=com.gi.playingteddybear", main.getStringExtra("Market_Url"));
		assertTrue(splash.isFinishing());
		// The Google base also starts the c2dm registration service on the application.
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(splash.getApplication()).getNextStartedService().getAction());
	}

	@Test
	public void theAmazonSplashRegistersItsObserverAndNothingIsOwnedByDefault() {
		// An empty parameters object configures no dialog.
		config = "{\"parameters\":{}}";
		AmazonSplash splash = open(AmazonSplash.class);

		// The Amazon base's current user equals the library constant USER_ID.
		assertEquals(PurchasingManager.USER_ID, splash.getCurrentUser());
		assertNotNull(splash.getSharedPreferences(PurchasingManager.USER_ID, Context.MODE_PRIVATE).getString("offset", null));
		// The preferences named after that user hold exactly one entry, the offset.
		assertEquals(1, splash.getSharedPreferences(PurchasingManager.USER_ID, Context.MODE_PRIVATE).getAll().size());
		// No value in talking_preferences is true, so nothing is marked as owned.
		assertFalse(splash.getSharedPreferences("talking_preferences", Context.MODE_PRIVATE).getAll().containsValue(true));
		// With no dialog, the splash goes straight on to Playing.
		assertEquals(Playing.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
