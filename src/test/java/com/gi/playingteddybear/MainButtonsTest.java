/*
 * Drives the main screen's buttons and the SendMe screen under Robolectric, checking the intent or
 * dialog each tap produces. Each test starts a fresh device and a full launch through StartChain
 * via bear(), then clicks a view. Share results pass through shared(), which unwraps the chooser.
 * The friend-collection test serves its JSON and logos from a local HttpServer reached through the
 * JDK proxy properties, and clears those properties in a finally block. SendMe is built on its own
 * from two generated JPEG files.
 */
package com.gi.playingteddybear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionDialog;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.playinglibrary.core.utils.SendMe;
import com.gi.playinglibrary.core.views.BillingDialog;
import com.gi.playinglibrary.core.views.NoConectionDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The jobs behind the main screen's buttons (J11-J14) and SendMe, from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class)
public class MainButtonsTest {

	/**
	 * Two apps: the first carries this app's own package name and an interstitial percentage of
	 * 100, and the second carries the market link that the Dino tap must open. The server sends
	 * this text for any path ending in friend_collection_v4.json.
	 */
	private static final String COLLECTION = """
			{"apps":[
			{"packageName":"com.gi.playingteddybear","name":"Teddy","status":"published","free":"true",
			 "logo":"http://fc.android.example/logo/teddy.png","intersitialPercentage":"100"},
			{"packageName":"com.example.dino","name":"Dino","status":"published","free":"true",
			 "logo":"http://fc.android.example/logo/dino.png","urlMarket":"market://details?id=com.example.dino"}]}""";

	/**
	 * Set as the security manager for each test, so any System.exit during the program's start or
	 * its screens throws instead of ending the JVM, and the status is recorded.
	 */
	private final StartChain.ExitTrap exits = new StartChain.ExitTrap();
	/**
	 * Kept so that release() can pause and stop the bear. It stays null if bear() was never
	 * called.
	 */
	private ActivityController<Playing> controller;

	@Before
	public void newDevice() throws Exception {
		// Wipes the fixed storage directory, so the JPEG that the e-card test reads was written by
		// this run.
		StartChain.newDevice();
		// Installed before any launch, because the program may call System.exit while it starts.
		System.setSecurityManager(exits);
		// Each start of the program is a new process (Playing ends it with System.exit): the friend
		// collection starts unloaded and closed.
		FriendCollectionManager.getInstance().clear();
		FriendCollectionManager.getInstance().setShowed(false);
	}

	@After
	public void release() {
		if (controller != null) {
			// The lifecycle goes in order: pause, then stop.
			controller.pause().stop();
		}
		// Removed after each test, so System.exit behaves normally outside this class.
		System.setSecurityManager(null);
	}

	/**
	 * launch() goes through Main, Splash and the permission grants; openPlaying() waits for the
	 * splash to start Playing; waitForMenus() idles for up to 30 s until the top menu shows.
	 */
	private Playing bear() {
		controller = StartChain.openPlaying(StartChain.launch());
		StartChain.waitForMenus(controller.get());
		return controller.get();
	}

	/**
	 * The program wraps its ACTION_SEND in a chooser. This helper asserts both layers and returns
	 * the inner intent, and it fails with an assertion if either action differs.
	 */
	private static Intent shared(ShadowActivity.IntentForResult started) {
		assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
		Intent share = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		return share;
	}

	@Test
	public void tellAFriendOpensTheShareChooserWithTheAppsText() {
		Playing playing = bear();
		playing.findViewById(R.id.imgTellAFriend).performClick();
		// The share is started for a result, so it is read (and consumed) from the for-result
		// queue rather than the plain one.
		ShadowActivity.IntentForResult started = shadowOf(playing).getNextStartedActivityForResult();
		assertEquals(102, started.requestCode);
		Intent share = shared(started);
		assertEquals("text/plain", share.getType());
		// The expected text is the localized tell_a_friend string, then a newline, a space and the
		// store link for this package.
		assertEquals(playing.getString(R.string.tell_a_friend) + "\n https://play.google.com/store/apps/details?id=com.gi.playingteddybear",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void eCardTakesTextSharesItAsAJpegAndCancelReturnsToTheBear() throws Exception {
		Playing playing = bear();
		playing.findViewById(R.id.btECard).performClick();
		View card = playing.findViewById(R.id.frameLayoutMensaje);
		// The card appears only after its animation, so the test polls every 20 ms while the
		// looper advances, for up to 30 s.
		StartChain.waitFor(() -> card.isShown() ? true : null, 30000);
		EditText message = playing.findViewById(R.id.editMensaje);
		assertTrue(message.hasFocus());
		message.setText("Happy birthday!");

		playing.findViewById(R.id.buttonOk).performClick();
		// StartChain points external storage at its fixed temporary sdcard directory, so this is
		// where OK writes the card.
		File jpeg = new File(Environment.getExternalStorageDirectory(), "talkingteddy.jpg");
		try (InputStream in = new FileInputStream(jpeg)) {
			// The JPEG start-of-image marker: the file really is a JPEG, even though the share
			// type says image/jpg.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
		Intent share = shared(shadowOf(playing).getNextStartedActivityForResult());
		assertEquals("image/jpg", share.getType());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

		// Cancel must hide the card, empty the text field and play the Ecard_Out animation, and
		// the three assertions check each of these.
		playing.findViewById(R.id.buttonCancel).performClick();
		assertFalse(card.isShown());
		assertEquals("", message.getText().toString());
		assertEquals("Ecard_Out", playing.getCharacter().getCurrentAnimation());
	}

	// The collection comes from its URL (served here through the proxy settings), with logos.
	@Test
	public void friendCollectionListsTheServedAppsAndOpensTheMarketForAMissingOne() throws Exception {
		Playing playing = bear();
		byte[] logo;
		try (InputStream in = playing.getResources().openRawResource(R.drawable.fc_logo_toys)) {
			logo = in.readAllBytes();
		}
		// Port 0 lets the system pick a free port, which is read back for the proxy port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Routing example: /logo/dino.png gets 200 with the fc_logo_toys bytes, and any
			// unknown path gets 404 with a length of -1, which means no body.
			byte[] body = path.endsWith("/friend_collection_v4.json") ? COLLECTION.getBytes(StandardCharsets.UTF_8)
					: path.startsWith("/logo/") ? logo : null;
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		// The collection's URLs name another host. Setting the standard JDK HTTP proxy properties
		// sends those requests to this server, with the original path in the request URI.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			playing.findViewById(R.id.imageButtonFC).performClick();
			// The collection loads in the background. The test waits until the latest dialog is a
			// showing FriendCollectionDialog and returns it cast.
			FriendCollectionDialog dialog = StartChain.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FriendCollectionDialog
					&& ShadowDialog.getLatestDialog().isShowing() ? (FriendCollectionDialog) ShadowDialog.getLatestDialog() : null, 10000);
			ListView list = dialog.findViewById(R.id.listViewApps);
			// One row per app in the JSON order, so index 1 is Dino.
			StartChain.waitFor(() -> list.getChildCount() == 2 ? true : null, 10000);
			View dino = list.getChildAt(1);
			assertEquals("Dino", ((TextView) dino.findViewById(R.id.rowNormal).findViewById(R.id.txtAppName)).getText().toString());
			// waitFor returns once the row's icon drawable is non-null, which means the logo was
			// fetched and set.
			StartChain.waitFor(() -> ((ImageView) dino.findViewById(R.id.rowNormal).findViewById(R.id.imgAppIcon)).getDrawable(), 10000);

			// Dino is not installed here, so the tap opens its urlMarket with ACTION_VIEW.
			dino.performClick();
			Intent market = shadowOf(playing).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals("market://details?id=com.example.dino", market.getDataString());

			// This app's own entry sets a 100% interstitial roll: its close button still slides
			// the panel away.
			dialog.findViewById(R.id.imgCerrar).performClick();
			// Gives the slide-out 600 ms before the test checks that the dialog is gone.
			StartChain.idle(600);
			assertFalse(dialog.isShowing());
		} finally {
			// Cleared even when the test fails, so later tests do not send HTTP through a stopped
			// server.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}

	@Test
	public void friendCollectionWithNoConnectionShowsTheNoConnectionDialog() {
		Playing playing = bear();
		// A null active network means no connection, and the button then shows the dialog instead
		// of loading.
		shadowOf(playing.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		playing.findViewById(R.id.imageButtonFC).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof NoConectionDialog && dialog.isShowing());
		dialog.findViewById(R.id.btnAccept).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shopButtonOpensTheBillingDialogWhoseTapOpensThePremiumPage() {
		Playing playing = bear();
		playing.findViewById(R.id.imageButtonCompra).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BillingDialog && dialog.isShowing());
		// The whole billing layout is the tap target.
		dialog.findViewById(R.id.LinearLayoutBilling).performClick();
		Intent store = shadowOf(playing).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.gi.playingteddybearpremium", store.getDataString());
	}

	// SendMe: shares the photo and its card as one JPEG.
	@Test
	public void sendMeSharesThePhotoWithItsCard() throws Exception {
		Playing playing = bear();
		// A blank 60x90 JPEG is written for each of the photo and the card, in the app's cache
		// directory.
		File photo = new File(playing.getCacheDir(), "photo.jpg"), frame = new File(playing.getCacheDir(), "card.jpg");
		for (File file : new File[] { photo, frame }) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		// SendMe reads the photo from PATHGARFIELD and the card from PATH.
		Intent start = new Intent(playing, SendMe.class).putExtra("PATHGARFIELD", photo.getPath()).putExtra("PATH", frame.getPath());
		SendMe send = Robolectric.buildActivity(SendMe.class, start).setup().get();
		// Lets 50 ms pass so SendMe has loaded both images before Send is tapped.
		StartChain.idle(50);
		send.findViewById(R.id.sendButton).performClick();
		Intent share = shared(shadowOf(send).getNextStartedActivityForResult());
		assertEquals("image/jpg", share.getType());
		assertEquals(send.getString(R.string.text_share_with_friends), share.getStringExtra(Intent.EXTRA_TEXT));
		// The combined image is written to PlayingConstants.PATH_ECARD, and it must not be empty.
		assertTrue(new File(PlayingConstants.PATH_ECARD).length() > 0);
	}
}
