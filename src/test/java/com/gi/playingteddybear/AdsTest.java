package com.gi.playingteddybear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.gi.adslibrary.AdsManager;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.remoteconfig.parser.ConfigParserAds;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J21: banners and interstitials from the program's start, as the ads config allows them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class)
public class AdsTest {

	private Splash splash;

	@Before
	public void launch() throws Exception {
		// The throttle and the ads config are process-wide statics that earlier tests may have set.
		InterstitialFlagManager.canshowAds = true;
		loadAdsConfig("{\"ads\":{}}");
		splash = StartChain.launch();
	}

	@After
	public void defaultAdsConfig() throws Exception {
		loadAdsConfig("{\"ads\":{}}");
	}

	@Test
	public void bannerAndInterstitialsAfterLoadingAndGuitarCurtainAtMostOncePerTimeBetweenAds() {
		int shown = ShadowDialog.getShownDialogs().size();
		Playing playing = StartChain.openPlaying(splash).get();
		StartChain.waitForMenus(playing);

		ViewGroup ads = (ViewGroup) playing.findViewById(R.id.layoutAdsGroup);
		assertTrue(ads.isShown());
		assertTrue(ads.getChildAt(0) instanceof AdView);
		// The end of Loading showed the "Splash" placement interstitial.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

		StartChain.idle(30000);
		playing.findViewById(R.id.btGuitarra).performClick();
		StartChain.idle(1000);
		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());

		// Within the 30 s default between ads, the next curtain shows none.
		playing.findViewById(R.id.btTrompeta).performClick();
		StartChain.idle(1000);
		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());

		StartChain.idle(30000);
		playing.findViewById(R.id.btGuitarra).performClick();
		StartChain.idle(1000);
		assertEquals(shown + 3, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void adsTurnedOffByTheConfigShowNoBannerAndNoInterstitial() throws Exception {
		loadAdsConfig("{\"ads\":{\"enabled\":false}}");
		int shown = ShadowDialog.getShownDialogs().size();
		Playing playing = StartChain.openPlaying(splash).get();
		StartChain.waitForMenus(playing);
		playing.findViewById(R.id.btGuitarra).performClick();
		StartChain.idle(1000);

		ViewGroup ads = (ViewGroup) playing.findViewById(R.id.layoutAdsGroup);
		assertEquals(View.GONE, ads.getVisibility());
		assertEquals(0, ads.getChildCount());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aPlacementTheConfigDoesNotNameIsNotCached() throws Exception {
		loadAdsConfig("{\"ads\":{\"placements\":[\"Other\"]}}");
		int shown = ShadowDialog.getShownDialogs().size();
		Playing playing = StartChain.openPlaying(splash).get();
		StartChain.waitForMenus(playing);

		assertFalse(AdsManager.interstitialPlacementCached);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	/** Feeds the JSON to the ads config loader through a server on 127.0.0.1. */
	private static void loadAdsConfig(String json) throws Exception {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ads.json", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			ConfigParserAds.sharedConfigParserAds().loadConfigParser("http://127.0.0.1:" + server.getAddress().getPort() + "/ads.json");
		} finally {
			server.stop(0);
		}
	}
}
