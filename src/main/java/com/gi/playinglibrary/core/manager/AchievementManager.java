/*
 * Tracks game achievements grouped by category and keeps them, their unlock times and several
 * counters as Gson JSON in the private "talking_achievements" preferences file. The update methods
 * first load the achievement map once: from stored ids if there are any, otherwise from the
 * builder. Each still-locked achievement of the matching kind then notes the animation, item,
 * event or app list, and finally any queued unlocks are flushed. Unlocks queued through
 * registerAchievementUnlocked are shown by showPedingAchievementUnlocked, which stamps the time,
 * saves, shows a toast and may add coins. All caches live on the single shared instance and are
 * filled lazily by their getters.
 */
package com.gi.playinglibrary.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.Toast;

import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.ShoppingableItem;
import com.gi.playinglibrary.core.data.achievement.Achievement;
import com.gi.playinglibrary.core.data.achievement.Achievement.Category;
import com.gi.playinglibrary.core.data.achievement.AnimationAchievement;
import com.gi.playinglibrary.core.data.achievement.EventAchievement;
import com.gi.playinglibrary.core.data.achievement.GetOtherAppsAchievement;
import com.gi.playinglibrary.core.data.achievement.IAchievementBuilder;
import com.gi.playinglibrary.core.data.achievement.IEvent;
import com.gi.playinglibrary.core.data.achievement.ShoppingAchievement;
import com.gi.playinglibrary.core.exception.AchievementException;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.gi.playinglibrary.core.remoteconfig.data.FCApp;
import com.gi.playinglibrary.core.remoteconfig.data.FCData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single shared instance whose map and list fields stay null until their getter first reads them
 * from preferences. After that the in-memory copy is used and written back by the save methods.
 */
public class AchievementManager {

	private static AchievementManager instance = null;

	private IAchievementBuilder builder;
	/**
	 * Filled once by getAchievements and then reused, so achievements added to the preferences
	 * file later are not seen until the process restarts.
	 */
	private Map<Category, List<Achievement>> achievements;
	/**
	 * Maps achievement id to unlock time; an id present here counts as unlocked.
	 */
	private Map<Integer,Date> achievementsUnlocked;
	private List<String> animationsUnseen;
	private Map<String,Integer> animationsCounter;
	private Map<String,Integer> shoppingableCounter;
	private Map<Integer,Integer> eventsCounter;
	/**
	 * Filled by registerAchievementUnlocked and emptied by showPedingAchievementUnlocked; both
	 * methods are synchronized on the instance.
	 */
	private List<Achievement> pendingUnlockAchievements = new ArrayList<Achievement>();


	private static final String SHARED_PREFS_TALKING_ACHIEVEMENTS = "talking_achievements";
	private static final String SHARED_KEY_ACHIEVEMENT_IDS = "achievement_ids";
	/**
	 * The id is appended to this and the entity prefix, e.g. "achievement_data_7" and
	 * "achievement_entity_7".
	 */
	private static final String SHARED_KEY_ACHIEVEMENT_DATA_PREFIX = "achievement_data_";
	private static final String SHARED_KEY_ACHIEVEMENT_ENTITY_PREFIX = "achievement_entity_";
	private static final String SHARED_KEY_ACHIEVEMENTS_ANIMATIONS_UNSEEN = "animations_unseen";
	private static final String SHARED_KEY_ACHIEVEMENTS_ANIMATIONS_COUNTER = "animations_counter";
	private static final String SHARED_KEY_ACHIEVEMENTS_EVENTS_COUNTER = "events_counter";
	private static final String SHARED_KEY_ACHIEVEMENTS_SHOPPING_COUNTER = "shopping_counter";
	private static final String SHARED_KEY_ACHIEVEMENTS_UNLOCKED = "achievements_unlocked";

	private AchievementManager(){}

	/**
	 * Must run before the first getAchievements call when no ids are stored yet, since only that
	 * path asks the builder for the list.
	 */
	public static void createAchievementManager(IAchievementBuilder builder){

		AchievementManager.sharedAchievementManager().setBuilder(builder);

	}

	/**
	 * Lazy creation without locking, so the first call should come from a single thread.
	 */
	public static AchievementManager sharedAchievementManager(){

		if(instance == null) {
			instance = new AchievementManager();
		}
		return instance;

	}

	public void updateAnimationsAchievements(final Activity activity, String animationId){

		Map<Category, List<Achievement>> pAchievements = getAchievements(activity);
		if(pAchievements!=null){

			// A missing Animacion list skips the loop.
			if(pAchievements.get(Achievement.Category.Animacion)!=null)
			for(Achievement a:pAchievements.get(Achievement.Category.Animacion)){
				if(a instanceof AnimationAchievement)
					if(isAlreadyUnlocked(a))((AnimationAchievement)a).anoteAnimation(activity, animationId);
			}

		}

		// Runs even when no achievement exists, so unlocks queued earlier are still shown.
		showPedingAchievementUnlocked(activity);

	}

	public void updateShoppingAchievements(Activity activity, ShoppingableItem item){

		Map<Category, List<Achievement>> pAchievements = getAchievements(activity);
		if(pAchievements!=null){

			// Same as the animation loop: a missing Compra list skips the loop.
			if(pAchievements.get(Achievement.Category.Compra)!=null)
			for(Achievement a:pAchievements.get(Achievement.Category.Compra)){
				if(a instanceof ShoppingAchievement)
					if(isAlreadyUnlocked(a))((ShoppingAchievement)a).anoteItem(activity, item);
			}

		}

		showPedingAchievementUnlocked(activity);

	}

	/**
	 * eventCategory picks which list is scanned, so an event is noted only by EventAchievements
	 * stored under that category.
	 */
	public void updateEventAchievements(Activity activity, Category eventCategory, IEvent event){

		Map<Category, List<Achievement>> pAchievements = getAchievements(activity);
		if(pAchievements!=null){
			List<Achievement> aList = pAchievements.get(eventCategory);
			// As in the animation and shopping paths, an event category with no list is skipped.
			if(aList!=null){
				for(Achievement a: pAchievements.get(eventCategory)){
					if(a instanceof EventAchievement)
						if(isAlreadyUnlocked(a))((EventAchievement)a).anoteEvent(activity, event);

				}
			}

		}

		showPedingAchievementUnlocked(activity);

	}
	
	/**
	 * Scans every category, since GetOtherAppsAchievement entries are matched by type and not by
	 * category.
	 */
	public void updateAsyncAchievements(Activity activity){
		
		for(Category aCat:Category.values()){
			List<Achievement> aList = getAchievements(activity).get(aCat);
			if(aList!=null)
				for(Achievement a:aList){
					// The package-name array is rebuilt from stored data for each matching locked
					// achievement.
					if(a instanceof GetOtherAppsAchievement)
						if(isAlreadyUnlocked(a)) ((GetOtherAppsAchievement)a).anoteItem(activity, getAppPackageNames(activity));
				}
		}
		
		showPedingAchievementUnlocked(activity);
		
	}
	
	/**
	 * Lists the package names of the apps in the stored FriendCollection data, in list order. If
	 * that data or its app list is missing, the size lookup throws, an empty array is used and the
	 * loop below never runs.
	 */
	private String[] getAppPackageNames(Context context){
		
		String[] appPackageNames;
		
		FCData fcData = FriendCollectionManager.getInstance().getStoredData(context);
		try {
			appPackageNames = new String[fcData.getApps().size()]; 
		} catch (Exception e){
			e.printStackTrace();
			appPackageNames = new String[0];
		}
		
		for(int i=0; i < appPackageNames.length; i++){
			appPackageNames[i] = fcData.getApps().get(i).getPackageName();
		}
		
		return appPackageNames;
	}

	public synchronized void registerAchievementUnlocked(Achievement achievement){

		pendingUnlockAchievements.add(achievement);

	}

	/**
	 * Each queued achievement with info gets the current time in the unlocked map. The map is
	 * saved, and a UI-thread task shows a toast and adds the achievement's value to the coin
	 * balance when coins are enabled.
	 */
	public synchronized void showPedingAchievementUnlocked(final Activity activity){

		Map<Integer, Date> pAchievementsUnlocked = getAchievementsUnlocked(activity);

		for(Achievement a:pendingUnlockAchievements){

			// Null entries and entries without info are skipped here and dropped by the clear
			// below.
			if(a == null || a.getInfo() == null)continue;

			// Copied into final locals so the UI Runnable can capture them after the loop moves
			// on.
			final Integer id = a.getInfo().getId();
			final String name = a.getInfo().getName();
			final Integer value = a.getInfo().getValue();

			pAchievementsUnlocked.put(a.getInfo().getId(), new Date());
			
			// Called inside the loop, so the whole map is committed once per unlocked achievement.
			saveAchievementsUnlocked(activity);

			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, "Logro desbloqueado " + id + " - " + name,Toast.LENGTH_LONG).show();
					if (PlayingActivity.hasCoins && value!=null) {
						CoinManager.SharedCoinManager(activity).updateCoins(value);
					}
				}
			});
		}

		// Clearing after the loop means each registered unlock is shown and paid only once.
		pendingUnlockAchievements.clear();

	}

	/**
	 * Saves every achievement under its id, then the id list as text such as "[3, 7]", which
	 * getAchievements later parses as a JSON array.
	 */
	private void saveAchievements(Context context){

		SharedPreferences shared = context.getSharedPreferences(SHARED_PREFS_TALKING_ACHIEVEMENTS, Context.MODE_PRIVATE);

		Editor editor = shared.edit();

		List<Integer> idList = new ArrayList<Integer>();

		for(Category c:Category.values()){
			for(Achievement a:achievements.get(c))
				try {
					// An achievement without an id throws and is left out of the id list, so it is
					// not reloaded next time.
					idList.add(saveAchievement(a, editor));
				} catch (AchievementException e) {
					
				}
		}

		editor.putString(SHARED_KEY_ACHIEVEMENT_IDS, idList.toString()); 
		editor.commit();

		// Also writes the unseen-animation list and animation counters through the same editor.
		saveAnimationsAchievementsInfo(context, editor);

	}

	/**
	 * Saves the object's JSON and its class's canonical name under keys ending in the id, so
	 * getAchievement can rebuild the right subclass.
	 */
	private Integer saveAchievement(Achievement a, Editor editor) throws AchievementException {
		
		if(a==null || a.getInfo() == null || a.getInfo().getId() == null) 
			throw new AchievementException();

		Gson gson = new Gson();
		Integer result = a.getInfo().getId();
		editor.putString(SHARED_KEY_ACHIEVEMENT_DATA_PREFIX + result,gson.toJson(a));
		editor.putString(SHARED_KEY_ACHIEVEMENT_ENTITY_PREFIX + result, a.getClass().getCanonicalName());
		editor.commit();

		return result;
	}

	private void saveAchievementsUnlocked(Context context){

		Gson gson = new Gson();

		SharedPreferences shared = context.getSharedPreferences(SHARED_PREFS_TALKING_ACHIEVEMENTS, Context.MODE_PRIVATE);

		Editor editor = shared.edit();

		editor.putString(SHARED_KEY_ACHIEVEMENTS_UNLOCKED,gson.toJson(getAchievementsUnlocked(context)));

		editor.commit();

	}

	/**
	 * True only when the unlocked map is loaded and the achievement has an id not yet in it;
	 * callers use it to pass events only to locked achievements.
	 */
	private boolean isAlreadyUnlocked(Achievement a){
		return achievementsUnlocked != null && a.getInfo() != null && a.getInfo().getId() != null && !achievementsUnlocked.containsKey(a.getInfo().getId());
	}

	private void saveAnimationsAchievementsInfo(Context context, Editor editor){

		Gson gson = new Gson();
		editor.putString(SHARED_KEY_ACHIEVEMENTS_ANIMATIONS_UNSEEN, gson.toJson(getAnimationsUnseen(context)));
		editor.putString(SHARED_KEY_ACHIEVEMENTS_ANIMATIONS_COUNTER, gson.toJson(getAnimationsCounter(context)));
		editor.commit();

	}

	/**
	 * Returns the cached map. On the first call, stored ids lead to each achievement being rebuilt
	 * and grouped by its category, and with no stored ids the builder creates the list from
	 * PlayingData.
	 */
	public Map<Category, List<Achievement>> getAchievements(Context context){

		// Loads the unlocked map first: until it is loaded, isAlreadyUnlocked lets no event count.
		getAchievementsUnlocked(context);
		if(achievements==null){
			SharedPreferences shared = context.getSharedPreferences(SHARED_PREFS_TALKING_ACHIEVEMENTS, Context.MODE_PRIVATE);
			String json = shared.getString(SHARED_KEY_ACHIEVEMENT_IDS, null);

			if(json==null){

				achievements =  builder.buildAchievementList(PlayingData.getListAchievementInfo());
				// A null or empty result is not saved, and a null result leaves the field null so
				// the next call tries again.
				if(achievements!=null && achievements.size()>0) saveAchievements(context);

			}
			else {

				try{

					achievements = new HashMap<Category, List<Achievement>>();

					Type idListType = new TypeToken<List<Integer>>(){}.getType();

					Gson gson = new Gson();

					List<Integer> idList = gson.fromJson(json, idListType);

					// Order of the id list decides the order of achievements within each category
					// list.
					for(Integer id:idList){
						Achievement a = getAchievement(id, shared);
						// Entries that fail to load or lack a category are left out rather than
						// failing the whole load.
						if(a!=null && a.getInfo() != null && a.getInfo().getCategory() != null){
							List<Achievement> aList = achievements.get(a.getInfo().getCategory());
							if(aList == null) aList = new ArrayList<Achievement>();
							aList.add(a);
							achievements.put(a.getInfo().getCategory(),aList);
						}
					}



				} catch(Exception e){
					// On any parse failure the id key and the keys named by the bare prefixes are
					// removed; achievements keeps whatever was grouped before the failure.
					Editor editor = shared.edit();
					editor.remove(SHARED_KEY_ACHIEVEMENT_IDS);
					editor.remove(SHARED_KEY_ACHIEVEMENT_DATA_PREFIX);
					editor.remove(SHARED_KEY_ACHIEVEMENT_ENTITY_PREFIX);
					editor.commit();
				}

			}
		}
		return achievements;
	}

	/**
	 * Returns null when either key is missing, the JSON does not parse, or the stored class name
	 * cannot be found.
	 */
	private Achievement getAchievement(Integer id, SharedPreferences shared) {

		Achievement result = null;
		String canonicalName = shared.getString(SHARED_KEY_ACHIEVEMENT_ENTITY_PREFIX+id, null);

		if(canonicalName !=null ){
			String json = shared.getString(SHARED_KEY_ACHIEVEMENT_DATA_PREFIX+id, null);
			if(json!=null){
				Gson gson = new Gson();
				try {
					// Loading by the stored class name lets Gson fill the concrete subclass and
					// not only Achievement.
					result = (Achievement) gson.fromJson(json, Class.forName(canonicalName));
				} catch (JsonSyntaxException | ClassNotFoundException e){}
			}
		}

		return result;
	}

	/**
	 * Reads one key and parses it with Gson. A value that fails to parse is deleted, so the next
	 * read starts from the empty default, and null is returned.
	 */
	private Object getStoredInfo(Context context, Type type, String sharedKey){

		Object result = null;

		SharedPreferences shared = context.getSharedPreferences(SHARED_PREFS_TALKING_ACHIEVEMENTS, Context.MODE_PRIVATE);
		String json = shared.getString(sharedKey, null);

		if(json!=null){
			try{
				Gson gson = new Gson();
				result = gson.fromJson(json, type);
			} catch(Exception e){
				Editor editor = shared.edit();
				editor.remove(sharedKey);
				editor.commit();
			}
		}

		return result;

	}

	/**
	 * Loaded once; a missing or unreadable value gives an empty map, so callers never receive
	 * null.
	 */
	private Map<Integer,Date> getAchievementsUnlocked(Context context) {

		if(achievementsUnlocked == null){

			try{
				achievementsUnlocked = (Map<Integer,Date>) getStoredInfo(context, new TypeToken<HashMap<Integer,Date>>(){}.getType(), SHARED_KEY_ACHIEVEMENTS_UNLOCKED);
			} catch (Exception e){}

			if(achievementsUnlocked == null) achievementsUnlocked = new HashMap<Integer,Date>();

		}

		return achievementsUnlocked;

	}
	
	public List<String> getAnimationsUnseen(Context context){

		if(animationsUnseen==null){

			try{
				animationsUnseen = (List<String>)getStoredInfo(context,new TypeToken<ArrayList<String>>(){}.getType(), SHARED_KEY_ACHIEVEMENTS_ANIMATIONS_UNSEEN);
			} catch(Exception e){}

			// The field then refers to PlayingData.animationNamesList itself, so changes made
			// through it show in that list.
			if(animationsUnseen == null) animationsUnseen = PlayingData.animationNamesList;

		}

		return animationsUnseen;

	}

	/**
	 * Starts as an empty map when nothing is stored or the stored value cannot be read.
	 */
	public Map<String,Integer> getAnimationsCounter(Context context){

		if(animationsCounter == null){

			try{
				animationsCounter = (Map<String,Integer>)getStoredInfo(context, new TypeToken<HashMap<String,Integer>>(){}.getType(),SHARED_KEY_ACHIEVEMENTS_ANIMATIONS_COUNTER);
			} catch(Exception e){}

			if(animationsCounter == null) animationsCounter = new HashMap<String,Integer>();

		}

		return animationsCounter;

	}

	public Map<String,Integer> getShoppingableCounter(Context context){

		if(shoppingableCounter == null){

			try{
				// Reads the shopping counter from its own key.
				shoppingableCounter = (Map<String,Integer>)getStoredInfo(context, new TypeToken<HashMap<String,Integer>>(){}.getType(),SHARED_KEY_ACHIEVEMENTS_SHOPPING_COUNTER);
			} catch(Exception e){}

			if(shoppingableCounter == null) shoppingableCounter = new HashMap<String,Integer>();

		}

		return shoppingableCounter;

	}

	/**
	 * Keys are event ids mapped to counts, starting empty when nothing is stored.
	 */
	public Map<Integer,Integer> getEventsCounter(Context context){

		if(eventsCounter == null){

			try{
				eventsCounter = (Map<Integer,Integer>)getStoredInfo(context, new TypeToken<HashMap<Integer,Integer>>(){}.getType(), SHARED_KEY_ACHIEVEMENTS_EVENTS_COUNTER);
			} catch(Exception e){}

			if(eventsCounter == null) eventsCounter = new HashMap<Integer,Integer>();

		}

		return eventsCounter;

	}


	public IAchievementBuilder getBuilder() {
		return builder;
	}

	/**
	 * Only consulted by getAchievements when no achievements are cached and no ids are stored.
	 */
	public void setBuilder(IAchievementBuilder builder) {
		this.builder = builder;
	}

}
