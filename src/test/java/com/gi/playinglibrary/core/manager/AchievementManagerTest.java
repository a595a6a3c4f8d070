/*
 * Checks that an achievement which counts events, built from the achievements.plist resource,
 * unlocks and pays coins once, on its third counted event, and stays paid across restarts. Infos
 * parsed from the plist go into PlayingData. The anonymous builder turns each one into a counter
 * on GAME_PLAYED. The test fires that event through the shared AchievementManager and reads the
 * balance from CoinManager. A restart is simulated by nulling both singletons' instance fields and
 * creating the manager again.
 */
package com.gi.playinglibrary.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.ListActivity;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.achievement.Achievement;
import com.gi.playinglibrary.core.data.achievement.Achievement.Category;
import com.gi.playinglibrary.core.data.achievement.AchievementInfo;
import com.gi.playinglibrary.core.data.achievement.GenericCounterEventAchievement;
import com.gi.playinglibrary.core.data.achievement.IAchievementBuilder;
import com.gi.playinglibrary.core.data.achievement.IEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AchievementManagerTest {

	/**
	 * Returns id 1 for every instance; the test creates and fires only the one held in
	 * GAME_PLAYED.
	 */
	static class GamePlayed implements IEvent {
		public int getId() {
			return 1;
		}
	}

	static final IEvent GAME_PLAYED = new GamePlayed();

	// Every category gets a list; each plist entry counts games played.
	static final IAchievementBuilder BUILDER = new IAchievementBuilder() {
		public Map<Category, List<Achievement>> buildAchievementList(List<AchievementInfo> infoList) {
			Map<Category, List<Achievement>> map = new HashMap<Category, List<Achievement>>();
			// Filling every category first means map.get below never returns null, so an info
			// whose category had no list would not throw a NullPointerException on add.
			for (Category c : Category.values()) {
				map.put(c, new ArrayList<Achievement>());
			}
			for (AchievementInfo info : infoList) {
				map.get(info.getCategory()).add(new GenericCounterEventAchievement(GAME_PLAYED, info));
			}
			return map;
		}
	};

	@Test
	public void reachingTheEventCountUnlocksAndPaysCoinsOnceAcrossARestart() throws Exception {
		List<AchievementInfo> infos = new ArrayList<AchievementInfo>();
		// The resource's root must be an NSArray of NSDictionary entries; any other shape fails
		// here with a ClassCastException.
		for (NSObject dic : ((NSArray) PropertyListParser.parse(getClass().getResourceAsStream("/achievements.plist"))).getArray()) {
			infos.add(new AchievementInfo((NSDictionary) dic));
		}
		PlayingData.setListAchievementInfo(infos);
		PlayingActivity.hasCoins = true;

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AchievementManager.createAchievementManager(BUILDER);
		// Two events fall short of the count, so no toast appears and the balance stays at 750.
		AchievementManager.sharedAchievementManager().updateEventAchievements(activity, Category.Juego, GAME_PLAYED);
		AchievementManager.sharedAchievementManager().updateEventAchievements(activity, Category.Juego, GAME_PLAYED);
		assertNull(ShadowToast.getLatestToast());
		assertEquals(750, CoinManager.SharedCoinManager(activity).getCoins());

		// The third event reaches the count: the unlock toast shows and the balance rises by 100,
		// from 750 to 850.
		AchievementManager.sharedAchievementManager().updateEventAchievements(activity, Category.Juego, GAME_PLAYED);
		assertEquals("Logro desbloqueado 7 - Three games", ShadowToast.getTextOfLatestToast());
		assertEquals(850, CoinManager.SharedCoinManager(activity).getCoins());

		// Restart twice: the first start cannot rebuild the stored event achievements (Gson cannot
		// make their IEvent) and drops them; the next one builds them anew and counts again.
		for (int start = 0; start < 2; start++) {
			// Nulling the instances makes the next calls build fresh managers from stored state,
			// as a new process would.
			clear(AchievementManager.class);
			clear(CoinManager.class);
			ShadowToast.reset();
			Activity again = Robolectric.buildActivity(Activity.class).setup().get();
			AchievementManager.createAchievementManager(BUILDER);
			// The 850 paid before the restart is read back, so the balance is kept across starts.
			assertEquals(850, CoinManager.SharedCoinManager(again).getCoins());
			for (int i = 0; i < 3; i++) {
				AchievementManager.sharedAchievementManager().updateEventAchievements(again, Category.Juego, GAME_PLAYED);
			}
			// Three more events after either start bring no toast and no coins, so the achievement
			// is never paid twice.
			assertNull(ShadowToast.getLatestToast());
			assertEquals(850, CoinManager.SharedCoinManager(again).getCoins());
		}
		// The balance is the app's, whichever screen reads it.
		assertEquals(850, new CoinManager(Robolectric.buildActivity(ListActivity.class).setup().get()).getCoins());
	}

	/**
	 * Sets the static field named instance to null through reflection, with a null target because
	 * the field is static; throws NoSuchFieldException if the class has no such field.
	 */
	private static void clear(Class<?> singleton) throws Exception {
		Field instance = singleton.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}
}
