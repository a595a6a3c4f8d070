/*
 * Checks banners and interstitials on the Playing screen against the ads config, starting each
 * test from Splash. Before each test the throttle flag is reset, an empty ads config is loaded
 * through a local HTTP server, and the app is launched. The tests open Playing, act on it and
 * count the dialogs ShadowDialog has shown, relative to a baseline taken before opening. After
 * each test the opened screen is paused and stopped, and the empty config is loaded again.
 */
package com.gi.playingteddybear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.gi.adslibrary.AdsManager;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionMediationEvent;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.remoteconfig.parser.ConfigParserAds;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Banners and interstitials from the program's start, as the ads config allows them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class)
public class AdsTest {

	/**
	 * The launched Splash, passed on to StartChain.openPlaying whenever a test opens Playing.
	 */
	private Splash splash;
	/**
	 * Kept so that leave can pause and stop the screen; it stays null if a test never opens
	 * Playing.
	 */
	private ActivityController<Playing> controller;

	@Before
	public void launch() throws Exception {
		// The throttle and the ads config are process-wide statics that earlier tests may have set.
		InterstitialFlagManager.canshowAds = true;
		// An ads object with no keys, so the defaults apply, including the 30 s gap between ads
		// that the first test relies on.
		loadAdsConfig("{\"ads\":{}}");
		StartChain.newDevice();
		splash = StartChain.launch();
	}

	@After
	public void leave() throws Exception {
		// Leaving the screen (pause) is what lets the next start play Loading again.
		if (controller != null)
			controller.pause().stop();
		loadAdsConfig("{\"ads\":{}}");
	}

	@Test
	public void bannerAndInterstitialsAfterLoadingAndGuitarCurtainAtMostOncePerTimeBetweenAds() {
		// Shown dialogs accumulate over the run, so each count is compared with this baseline.
		int shown = ShadowDialog.getShownDialogs().size();
		Playing playing = open();

		ViewGroup ads = (ViewGroup) playing.findViewById(R.id.layoutAdsGroup);
		assertTrue(ads.isShown());
		assertTrue(ads.getChildAt(0) instanceof AdView);
		// The end of Loading showed the "Splash" placement interstitial.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

		// Advancing 30 s passes the gap after the Loading interstitial, so the guitar curtain may
		// show one, which gives baseline plus 2.
		StartChain.idle(30000);
		playing.findViewById(R.id.btGuitarra).performClick();
		StartChain.idle(1000);
		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());

		// Within the 30 s default between ads, the next curtain shows none.
		playing.findViewById(R.id.btTrompeta).performClick();
		StartChain.idle(1000);
		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());

		// A further 30 s passes the gap after the second ad, so the next curtain shows a third,
		// baseline plus 3.
		StartChain.idle(30000);
		playing.findViewById(R.id.btGuitarra).performClick();
		StartChain.idle(1000);
		assertEquals(shown + 3, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void adsTurnedOffByTheConfigShowNoBannerAndNoInterstitial() throws Exception {
		// With enabled false, the ads group gets no child and the dialog count stays at the
		// baseline even after a curtain.
		loadAdsConfig("{\"ads\":{\"enabled\":false}}");
		int shown = ShadowDialog.getShownDialogs().size();
		Playing playing = open();
		playing.findViewById(R.id.btGuitarra).performClick();
		StartChain.idle(1000);

		assertEquals(0, ((ViewGroup) playing.findViewById(R.id.layoutAdsGroup)).getChildCount());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aPlacementTheConfigDoesNotNameIsNotCached() throws Exception {
		// The list names only "Other", so the Splash placement is neither cached nor shown.
		loadAdsConfig("{\"ads\":{\"placements\":[\"Other\"]}}");
		int shown = ShadowDialog.getShownDialogs().size();
		open();

		assertFalse(AdsManager.interstitialPlacementCached);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	// The friend-collection custom event, called as AdMob mediation calls it.
	@Test
	public void friendCollectionEventLoadsOnlyWhenTheCollectionIsOnAndShowsIt() {
		// Records the listener's callbacks in the order they arrive.
		final List<String> events = new ArrayList<String>();
		CustomEventInterstitialListener listener = new CustomEventInterstitialListener() {
			@Override
			public void onReceivedAd() {
				events.add("received");
			}

			@Override
			public void onFailedToReceiveAd() {
				events.add("failed");
			}
		};
		Playing playing = open();
		FriendCollectionMediationEvent event = new FriendCollectionMediationEvent();
		try {
			// Trace: disabled with Playing gives "failed", enabled with a plain Activity gives
			// "failed", and enabled with Playing gives "received".
			FriendCollectionManager.getInstance().setEnabled(false);
			event.requestInterstitialAd(listener, playing, null, null, null, null);
			FriendCollectionManager.getInstance().setEnabled(true);
			event.requestInterstitialAd(listener, Robolectric.buildActivity(Activity.class).setup().get(), null, null, null, null);
			event.requestInterstitialAd(listener, playing, null, null, null, null);
			assertEquals(List.of("failed", "failed", "received"), events);

			event.showInterstitial();
			assertTrue(FriendCollectionManager.getInstance().isShowed());
			// After the interstitial is shown, cleanAds is expected to report true.
			assertTrue(event.cleanAds());
		} finally {
			// Turned off again even when an assertion fails, so the collection is off for the
			// tests that follow.
			FriendCollectionManager.getInstance().setEnabled(false);
		}
	}

	/**
	 * Stores the controller in the field so that leave can tear the screen down after the test.
	 */
	private Playing open() {
		controller = StartChain.openPlaying(splash);
		StartChain.waitForMenus(controller.get());
		return controller.get();
	}

	/** Feeds the JSON to the ads config loader through a server on 127.0.0.1. */
	private static void loadAdsConfig(String json) throws Exception {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, which is read back from getAddress for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ads.json", exchange -> {
			// The declared length equals the body's byte count, so the response is sent with that
			// fixed length.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			// The server stops as soon as loadConfigParser returns or throws.
			ConfigParserAds.sharedConfigParserAds().loadConfigParser("http://127.0.0.1:" + server.getAddress().getPort() + "/ads.json");
		} finally {
			server.stop(0);
		}
	}
}
