/*
 * Loads a test plist through a context whose raw resources all read that plist. It parses the
 * plist into PlayingData and checks that each animation flag and each mode setting in it is read.
 * Most checks compare a flag that is set with one left unset, e.g. Loop against Idle. One check
 * finds that no animation named Speaking_level5 was read.
 */
package com.gi.playinglibrary.core.cacheo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.PlayingMode;
import com.gi.playinglibrary.core.factory.TouchZoneFactory;

import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayingDataFlagsTest {

	/** A context whose raw resources all read the given plist from the test resources. */
	static Context withPlist(String name) {
		Context app = RuntimeEnvironment.getApplication();
		Resources base = app.getResources();
		// Every raw resource id opens the named plist, so the id handed to PlayingData.init has no
		// effect on what is read.
		Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				return PlayingDataFlagsTest.class.getResourceAsStream(name);
			}
		};
		// Only getResources is replaced. Everything else still goes to the application.
		return new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return res;
			}
		};
	}

	private static AnimationConfig anim(String name) {
		return PlayingData.obtenerAnimacion(name);
	}

	@Test
	public void eachAnimationFlagIsRead() {
		PlayingData.init(withPlist("/bear/flags.plist"), 1, new TouchZoneFactory(), 1);
		PlayingData.parseConfig();
		PlayingMode mode = PlayingData.getPlayingModesMap().get("DefaultMode");

		assertTrue(anim("Loop").mustLoop());
		assertFalse(anim("Idle").mustLoop());
		assertTrue(anim("Idle").isIdleAnimation());
		assertEquals("Idle", mode.getIdleAnimation());
		assertTrue(anim("Wait").mustLoop());
		// Wait loops from frame 15.
		assertEquals(15, anim("Wait").getLoopFrame());
		assertEquals(Arrays.asList("Ask1"), mode.getAskAnimationList());
		assertEquals("Speaking", mode.getSpeakingAnimation());
		// Speaking_level4 is read with start frame 8, while no Speaking_level5 is read from this
		// plist.
		assertEquals(8, anim("Speaking_level4").getStartFrame());
		assertEquals(null, anim("Speaking_level5"));
		assertTrue(anim("Click").isClickable());
		assertFalse(anim("Click").isClickableCallback());
		// Clickable alone does not mean callback. Only ClickCb has both flags.
		assertTrue(anim("ClickCb").isClickable() && anim("ClickCb").isClickableCallback());
		assertTrue(anim("Rev").isReverse());
		assertEquals("Listen_In", mode.getListenInAnimation());
		assertEquals("Listen_Out", mode.getListenOutAnimation());
		assertTrue(anim("Listen").mustListenToUser());
		assertFalse(anim("Loop").mustListenToUser());
		// Sound looping is a separate flag from mustLoop.
		assertTrue(anim("SoundLoop").soundMustLoop());
	}
}
