/*
 * Plays the falling-food game by advancing the main looper's simulated clock and tapping the
 * cocos2d GL view in game coordinates. The tests then inspect the children of the running scene's
 * first layer. The first test reaches the game from the bear screen's button and checks the
 * countdown, the lanes, the falling and the bear's moves. The second plays until three bad items
 * are caught, steering with chooseLane. It then checks the end splash, sharing, retry and the
 * game's back button.
 */
package com.gi.playingteddybear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playingteddybear.games.gamedrop.CCSpriteGummy;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class)
public class TeddyDropTest {
	// points per food, as the game's rules give them
	private static final Map<String, Integer> POINTS = Map.of("game_burguer.png", 30, "game_donut_choco.png", 20,
			"game_donut-rosa.png", 20, "game_helado-doble.png", 40, "game_lasagna.png", 100, "game_pizza.png", 50);

	private final StartChain.ExitTrap exits = new StartChain.ExitTrap();
	/**
	 * Set only by the first test; release() stops it again when set.
	 */
	private ActivityController<Playing> main;

	@Before
	public void trapExit() {
		System.setSecurityManager(exits);
	}

	@After
	public void release() {
		if (main != null)
			main.pause().stop();
		System.setSecurityManager(null);
	}

	@Test
	public void theGameButtonOpensTheGameWhoseCountdownLetsGummiesFallInLanesAndATapMovesTheBear() throws Exception {
		StartChain.newDevice();
		main = StartChain.openPlaying(StartChain.launch());
		StartChain.waitForMenus(main.get());
		main.get().findViewById(R.id.btGame).performClick();
		Intent game = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(TeddyDrop.class.getName(), game.getComponent().getClassName());
		main.pause().stop();
		// The game's music loops: here it lasts ten minutes, as Robolectric's player schedules each
		// loop's end twice, and a short loop would fill the main looper's queue.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Built from the intent the game button started.
		TeddyDrop drop = Robolectric.buildActivity(TeddyDrop.class, game).setup().get();

		advance(1.0);
		tap(160, 100); // play, on the intro splash
		advance(0.7);
		// The countdown node shows cuenta_03 at 0.7 s after play and cuenta_02 at 2.2 s, and it
		// has left the layer by 5.0 s.
		CCSpriteGummy counter = gummy("counter");
		assertEquals(frame("cuenta_03.png"), counter.displayedFrame());
		advance(1.5);
		assertEquals(frame("cuenta_02.png"), counter.displayedFrame());
		advance(2.8);
		assertFalse(layer().getChildren().contains(counter));

		CCSpriteGummy item = fallingItem();
		float x = item.getPosition().x, y = item.getPosition().y;
		// Example: x = 205 gives (205 - 45) % 80 = 0, lane 2.
		assertEquals(0, (x - 45) % 80, 0.01); // lane n is centred at 80n + half the width + 20
		advance(0.5);
		assertEquals(x, item.getPosition().x, 0.01);
		assertTrue(item.getPosition().y < y - 50);

		// tapLane(3) taps x = 280 and the bear settles at 240, so the bear's x is 80 times its
		// lane.
		tapLane(3);
		advance(0.8);
		assertEquals(240, gummy("garfield").getPosition().x, 0.01);
		tapLane(1);
		advance(0.8);
		assertEquals(80, gummy("garfield").getPosition().x, 0.01);

		// The flag is static, so each test sets the value its exit path runs with.
		InterstitialFlagManager.canshowAds = false;
		drop.onBackPressed();
		assertTrue(drop.isFinishing());
		main.restart().start().resume();
		assertTrue(main.get().findViewById(R.id.linearLayoutMenuHorizontalArriba).isShown());
	}

	@Test
	public void foodScoresBadItemsCostTheThreeLivesThenTheEndScreenSharesAndRetries() {
		TeddyDrop drop = Robolectric.buildActivity(TeddyDrop.class).setup().get();
		advance(1.0);
		tap(160, 100);
		// Five seconds covers the whole countdown timed in the first test.
		advance(5.0);

		// the bear takes the first food, then every bad item, and keeps out of the lanes of the other food
		Map<CCSpriteGummy, Float> falling = new HashMap<CCSpriteGummy, Float>();
		CCSpriteGummy eaten = null;
		int score = 0, badCaught = 0, wait = 0;
		// Each step is 0.05 s, so the 40000-step cap is 2000 simulated seconds.
		for (int step = 0; badCaught < 3; step++) {
			assertTrue("too long", step < 40000);
			advance(0.05);
			for (CCNode node : layer().getChildren())
				if (node instanceof CCSpriteGummy && ((CCSpriteGummy) node).getName().startsWith("game_"))
					falling.put((CCSpriteGummy) node, node.getPosition().y);
			// Iterates a copy because finished items are removed from the map inside the loop.
			for (CCSpriteGummy item : new ArrayList<CCSpriteGummy>(falling.keySet())) {
				if (layer().getChildren().contains(item))
					continue;
				float lastY = falling.remove(item);
				if (item.isBadObject()) {
					if (lastY > 0) // a caught bad item stops where it hit the bear
						badCaught++;
					// The second label belongs to the end splash, so it must appear exactly when
					// the third bad item is caught.
					assertEquals(badCaught == 3, labels().size() == 2); // the end splash's score label
				} else {
					// Only one food is ever chosen as eaten, so the score is its points, e.g. 50
					// for a pizza; before that the label reads "0".
					if (item == eaten)
						score = POINTS.get(item.getName());
					assertEquals(String.valueOf(score), labels().get(0).getString());
				}
			}
			CCSpriteGummy garfield = gummy("garfield");
			// After a move the bear is left alone for 16 steps, 16 × 0.05 = 0.8 s.
			if (garfield == null || --wait > 0)
				continue;
			// Picked once: the first food still above y 110, in HashMap order when several
			// qualify.
			for (Map.Entry<CCSpriteGummy, Float> e : falling.entrySet())
				if (eaten == null && !e.getKey().isBadObject() && e.getValue() > 110)
					eaten = e.getKey();
			int at = Math.round(garfield.getPosition().x / 80), lane = chooseLane(falling, eaten, at);
			if (lane != at) {
				tapLane(lane);
				wait = 16; // a move takes 0.75 s
			}
		}
		assertTrue(score > 0);

		// After 2.5 s the end splash has settled: lives faded to opacity 0 and the bear removed.
		advance(2.5);
		assertEquals(250, sprites("score.png").get(0).getPosition().y, 0.01); // end splash centred
		assertEquals(String.valueOf(score), labels().get(1).getString());
		for (CCSprite life : sprites("vida_normal.png"))
			assertEquals(0, life.getOpacity());
		assertNull(gummy("garfield"));

		// The chooser wraps a text intent beginning with share_score_game, with %@ replaced by the
		// score.
		tap(60, 100); // share
		Intent chooser = shadowOf(drop).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith(drop.getString(R.string.share_score_game).replace("%@", String.valueOf(score))));

		// Try again resets the score label, the lives' opacity, the counter and the bear.
		tap(160, 100); // try again
		advance(0.8);
		assertEquals("0", labels().get(0).getString());
		for (CCSprite life : sprites("vida_normal.png"))
			assertEquals(255, life.getOpacity());
		assertNotNull(gummy("counter"));
		assertNotNull(gummy("garfield"));

		InterstitialFlagManager.canshowAds = true;
		tap(20, 460); // the game's back button
		assertTrue(drop.isFinishing());
		assertNull(CCDirector.sharedDirector().getRunningScene());
	}

	/**
	 * Runs every main-looper task due within the simulated time, rounded to milliseconds.
	 */
	private static void advance(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	/** A tap at a point of the game's 320x480 space (origin bottom-left). */
	private static void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		CCDirector.sharedDirector().getOpenGLView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 480 - y, 0));
		CCDirector.sharedDirector().getOpenGLView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 480 - y, 0));
	}

	/**
	 * Taps the lane's centre at game y 80, e.g. lane 2 at x 200.
	 */
	private static void tapLane(int lane) {
		tap(lane * 80 + 40, 80);
	}

	private static CCNode layer() {
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	private static CCSpriteGummy gummy(String name) {
		for (CCNode node : layer().getChildren())
			if (node instanceof CCSpriteGummy && name.equals(((CCSpriteGummy) node).getName()))
				return (CCSpriteGummy) node;
		return null;
	}

	/**
	 * Inverse of the lane rule: x 205 gives round(160 / 80) = 2.
	 */
	private static int laneOf(CCSpriteGummy item) {
		return Math.round((item.getPosition().x - 45) / 80);
	}

	/**
	 * Priority: the eaten food's lane while it falls. Next comes a bad item above y 110 in a lane
	 * free of food. Otherwise the bear keeps its lane, stepping right modulo 4 past lanes holding
	 * food; at 1 with food in lanes 1 and 2, it gives 3.
	 */
	private static int chooseLane(Map<CCSpriteGummy, Float> falling, CCSpriteGummy eaten, int at) {
		Set<Integer> food = new HashSet<Integer>();
		for (CCSpriteGummy item : falling.keySet())
			if (item == eaten)
				return laneOf(item);
			else if (!item.isBadObject())
				food.add(laneOf(item));
		for (Map.Entry<CCSpriteGummy, Float> e : falling.entrySet())
			if (e.getKey().isBadObject() && e.getValue() > 110 && !food.contains(laneOf(e.getKey())))
				return laneOf(e.getKey());
		while (food.contains(at))
			at = (at + 1) % 4;
		return at;
	}

	/** Waits for a falling item. */
	private static CCSpriteGummy fallingItem() {
		for (int i = 0; i < 200; i++) {
			for (CCNode node : layer().getChildren())
				if (node instanceof CCSpriteGummy && ((CCSpriteGummy) node).getName().startsWith("game_"))
					return (CCSpriteGummy) node;
			advance(0.05);
		}
		throw new AssertionError("no item falls");
	}

	/**
	 * In child order: index 0 is the score label, index 1 the end splash's.
	 */
	private static List<CCLabel> labels() {
		List<CCLabel> labels = new ArrayList<CCLabel>();
		for (CCNode node : layer().getChildren())
			if (node instanceof CCLabel)
				labels.add((CCLabel) node);
		return labels;
	}

	/**
	 * Matches by frame identity, as frame() returns the cached frame object.
	 */
	private static List<CCSprite> sprites(String frameName) {
		List<CCSprite> sprites = new ArrayList<CCSprite>();
		for (CCNode node : layer().getChildren())
			if (node instanceof CCSprite && ((CCSprite) node).displayedFrame() == frame(frameName))
				sprites.add((CCSprite) node);
		return sprites;
	}

	private static Object frame(String name) {
		return CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(name);
	}
}
