/*
 * Holds the shared key strings, default numbers and storage paths that the playing library uses to
 * read intents, preference files and animation, layer, touch-zone, piano and music configurations.
 * Most members are constants, but a group of public static fields is not final and can be
 * reassigned at run time by any caller. init fills the storage paths from a base folder obtained
 * through FilesDownloader, and can override the speaking animation name and the basic sound path.
 * Code that reads BASE_EXTERNAL_STORAGE_PATH, PATH_ECARD, PATH_VIDEO, PATH_VIDEO_SOUND or
 * PATH_RECORD_SOUND must run after init, because those fields stay null until it is called.
 */
package com.gi.playinglibrary.core.constants;

import android.content.Context;

import com.gi.playinglibrary.core.utils.FilesDownloader;

/**
 * Every member is static, so the class is used only through its name and holds one set of values
 * for the whole process.
 */
public class  PlayingConstants {
	
	/**
	 * Not final, so any caller can switch it at run time, and every reader sees the same single
	 * value.
	 */
	public static boolean DEBUG = false;
	
	/**
	 * Together with the maximum below it bounds a range from 1000 to 6000, a span of 5000, with
	 * the minimum kept below the maximum.
	 */
	public static final long TALKING_MIN_OFFSET_DELTA = 1000; // in milliseconds?
	public static final long TALKING_MAX_OFFSET_DELTA = 6000; // in milliseconds?
	
	/**
	 * Names a different preference file from SHARED_PREFERENCES further down, so values written
	 * under one name are not visible under the other.
	 */
	public static final String TALKING_PREF = "talking_prefs";
	
	// Sensibility Options
	public static final String TALKING_SENSIBILITY_KEY = "talking_sensibility";
	/**
	 * Five ordered levels from -2 to 2 with medium at 0, so a stored level can be compared
	 * numerically or taken as a signed offset from medium.
	 */
	public static final int TALKING_SENSIBILITY_VERY_LOW = -2;
	public static final int TALKING_SENSIBILITY_LOW = -1;
	public static final int TALKING_SENSIBILITY_MEDIUM = 0;
	public static final int TALKING_SENSIBILITY_HIGH = 1;
	public static final int TALKING_SENSIBILITY_VERY_HIGH = 2;
	
	/**
	 * Declared as long like the two offset deltas, and 15000 is fifteen times
	 * TALKING_MIN_OFFSET_DELTA.
	 */
	public static final long MAX_AUTO_RECORD_TIME = 15000; 
	
	/**
	 * Typed as Object rather than String, so these three work as map keys but need a cast wherever
	 * a String is required, while equals still compares them by their text.
	 */
	public static final Object KEY_EXPANSION_APK = "TEExpansionApkPath";
	public static final Object KEY_COMPRESSED_FILES = "hasCompressedFiles";
	public static final Object KEY_ACHIEVEMENTS = "Achievements";
	
	// Intent Extra Keys
	public static final String EXTRA_BUNDLE_KEY = "playing_extras";
	public static final String EXTRA_INAPP_ITEMID = "extra_inapp_itemid";
	public static final String KEY_IS_OLD_VERSION_TOUCH_ZONES = "TEIsOldVersionTouchZones";
	
	// Sound keys
	public static final String KEY_SOUND = "TEPlayingSounds";
	public static final String KEY_SOUND_LIST = "TESoundList";
	public static final String KEY_SOUND_RESOURCES_INASSETS = "TEResourcesInAssets";
	public static final String KEY_SOUND_RESOURCES_IN_EXPANSION_APK = "TEResourcesInExpansionApk"; 
	
	/**
	 * Neither this key nor the default below it is final, so changing either one affects every
	 * reader in the process.
	 */
	public static  String MAX_LAYERS_TOGHETHER_KEY = "maxLayersTogether";
	public static int MAX_LAYERS_TOGETHER_DEFAULT = 10;
	
	/**
	 * Not final, like the two fields above.
	 */
	public static String LAYER_INTENT_PREFIX = "layer";
	
	public static String HAS_ECARD_LAYERS = "hasEcardLayers";
	
	// Shared Preferences
	public static final String SHARED_PREFERENCES = "talking_preferences";
	/**
	 * Context.MODE_PRIVATE makes the preference file readable only by the calling application.
	 */
	public static final int SHARED_PREFERENCES_MODE = Context.MODE_PRIVATE;
	public static final String SUSCRIPTION_ID = "talking_suscription";
	public static final String MARKET_SYNC = "talking_market_sync";
	public static final String BILLING_SYNC_SUCCESSFUL = "billing_sync_successful";

	public static final String SHARED_PREFERENCES_FOLDER_MOD = "shared_preferences_folder_mod";
	public static final String SHARED_PREFERENCES_MD5 = "shared_preferences_md5";
	public static final String SHARED_PREFERENCES_UNZIPPED = "shared_preferences_unzipped";	
	
	public static final String RESOURCE_LIST = "resource_list";
	
	// HAND Buttons
	public static final String BUTTON_CAMERA = "button_camera";
	public static final String BUTTON_PREV = "button_prev";
	public static final String BUTTON_BACK = "button_back";
	public static final String BUTTON_NEXT = "button_next";	

	// Identifiers for Option Menus
	public static final int TELL_A_FRIEND = 102;
	
	// UITags
	public final static byte UIMODE_LOADING = 0;
	public final static byte UIMODE_DEFAULT = 1;
	
	// Billing Price
	public final static String BILLING_PRICE = "2,99";
	
	// Dialog IDs
	public final static int REQUEST_CODE_IMAGE = 1;
	public final static int CAMERA_PIC_REQUEST = 0;
	
	public final static String LAUNCHER_ACTIVITY_NAME = "Main";
	
	// Friend Collection URLs
	public final static String URL_FRIEND_COLLECTION = "http://cdn.example/Playing/FriendCollection/friend_collection_v4.json";
	public final static String URL_FRIEND_COLLECTION_OTHERS = "http://cdn.example/Playing/FriendCollection/friend_collection_v4_others.json";
	public final static String URL_FRIEND_COLLECTION_TIBBIE = "http://cdn.example/Playing/FriendCollection/friend_collection_v4_tibbie.json";
	public final static String URL_FRIEND_COLLECTION_AMAZON = "http://cdn.example/Playing/FriendCollection/friend_collection_v4_amazon.json";
	
	// FriendCollection extras
	public final static String EXTRAS_FRIENDCOLLECTION_DEFAULT_DATAID = "FriendCollection_Default_DataId";
	/**
	 * Only the name of the extra is held here, not the key it carries.
	 */
	public final static String EXTRAS_APP_BASE64_PUBLIC_KEY = "AppBase64PublicKey";
	
	public final static String EXTRAS_PATH_PLIST = "Plist_path";
	public final static String EXTRAS_HAS_EXPANSION_APK = "HasExtensionFiles";
	public final static String EXTRAS_HAS_COMPRESSED_FILES = "HasCompressedFiles";
	/**
	 * Keys for extras that arrive with the launching intent; each string is matched verbatim, so
	 * the sender must use exactly the same text.
	 */
	public final static String EXTRAS_TIME_BETWEEN_ADS = "Time_between_ads";
	public final static String EXTRAS_MIN_AUTO_RECORD_AMPLITUDE = "Min_Auto_Record_Amplitude";
	
	public final static String EXTRAS_STORE_IDENTIFIER = "store_identifier";
	public final static String EXTRAS_DIRECTORY_NAME = "directory_name";
	public final static String EXTRAS_URL_FREE = "MarketUrlFree";
	public final static String EXTRAS_URL_PREMIUM = "MarketUrlPremium";
	public final static String EXTRAS_RES_ID_IMAGE_PREMIUM = "res_id_image_premium";
	
	public final static String EXTRAS_MINIGAMES_ENABLED = "Minigames_Enabled";
	
	public final static String EXTRAS_WEBTAB_URL = "WebTab_Url";
	
	/**
	 * These groups of third-party ad and analytics settings each pair an enabled flag with one or
	 * more id or key extras.
	 */
	public final static String EXTRAS_STARTAPP_KEY = "Startapp_Key";
	public final static String EXTRAS_STARTAPP_DEV_ID = "Startapp_Id";
	public final static String EXTRAS_STARTAPP_TIME = "Startapp_Time";
	public final static String EXTRAS_STARTAPP_ENABLED = "Startapp_Enabled";
	
	public final static String EXTRAS_AARKI_ENABLED = "Aarki_Enabled";
	public final static String EXTRAS_AARKI_APP_ID = "Aarki_app_Id";
	public final static String EXTRAS_AARKI_SEC_KEY = "Aarki_sec_Key";
	
	public final static String EXTRAS_TAPJOY_ENABLED = "Tapjoy_Enabled";
	public final static String EXTRAS_TAPJOY_ID = "Tapjoy_Id";
	public final static String EXTRAS_TAPJOY_KEY = "Tapjoy_Key";	
	
	public final static String EXTRAS_ANALYTICS_ENABLED = "analytics_enabled";
	public final static String EXTRAS_MARKET_REFERENCE_ENABLED = "Market_reference_enabled";
	public final static String EXTRAS_ADS_ENABLED = "Ads_enabled";
	public final static String EXTRAS_FLURRY_ENABLED = "Flurry_Enable";
	 
	/**
	 * The stored string is used as the lookup key exactly as written, so the sender must put the
	 * extra under this same spelling, which differs from the constant's name.
	 */
	public final static String EXTRAS_FLURRY_APP_ID = "Flurr_AppId";
	public final static String EXTRAS_MARKET_URL = "Market_Url";	
	
	/**
	 * As with the key above, the string value, not the constant name, is what has to match.
	 */
	public final static String EXTRAS_WAKELOCK_ENABLED = "Wale_Lock_Enabled";
	public final static String EXTRAS_IN_APP_ENABLED = "In_App_Enabled";
	 
	public final static String EXTRAS_IN_APP_ID = "In_App_Id";
	public final static String EXTRAS_IN_APP_NAME = "In_App_Name";
	public final static String EXTRAS_IN_APP_PRICE = "In_App_Price";
	public final static String EXTRAS_IN_APP_MESSAGE = "In_App_Message";
	
	// Show TapTapKids Tab
	public final static String EXTRAS_SHOW_TAPTAPKIDS_TAB = "Show_TapTapKids_Tab";
	public final static String EXTRAS_SHOW_TALKINGTOYS_TAB = "Show_TalkingToys_Tab";
	
	/**
	 * The request code and the result code use the same digits in a different order, so the two
	 * must not be swapped when matching activity results.
	 */
	public final static int REQUEST_INAPP_PURCHASED = 9089;
	public final static int RESULT_INAPP_PURCHASED = 9809;
	
	// Flurry Custom Events
	public final static String FLURRY_EVENT_TELL_A_FRIEND = "tellAFriend";
	
	/**
	 * Animation keys; KEY_ANIMATIONS holds "TEAnimations", which is distinct from
	 * KEY_PIANO_KEYANIMATION's "TEAnimation" further down only by the trailing letter.
	 */
	public final static String KEY_ANIMATIONS = "TEAnimations";
	public final static String KEY_ANIMATIONS_CALLBACK = "TEAnimationsCallback";
	public final static String KEY_ANIMATION_FLAGS = "TEAnimationFlags";
	
	public final static String KEY_ASSETS_PATH = "TEAssetsPath";
	public final static String KEY_EXTERNAL_PATH = "TEExternalPath";
	
	public final static String KEY_ASSETS_ANIMATION_SOUND = "TEAssetsAnimationSound";
	public final static String KEY_EXTERNAL_ANIMATION_SOUND = "TEExternalAnimationSound";
	public final static String KEY_EXPANSION_ANIMATION_SOUND = "TEExpansionAnimationSound";
	
	/**
	 * Actually, frameRate key is avoided in favor of "Max FPS"
	 * @value "TEFrameRate"
	 */
	public final static String KEY_MAX_FPS = "TEFrameRate";
	
	/**
	 * Previous frameRate key, it has actually the same function as Max FPS
	 * @value "TEAnimationFrameRate"
	 */
	public final static String KEY_MAX_ANIMATION_FPS = "TEAnimationFrameRate";
	
	/**
	 * Names the animation entry that follows the current one.
	 */
	public final static String KEY_NEXT_ANIMATION = "TENextAnimation";
	
	public final static String KEY_LOOP_TIMES = "TELoopTimes";
	
	/**
	 * Frame to start playback from when looping
	 * @value "TELoopFrame"
	 */
	public final static String KEY_LOOP_FRAME = "TELoopFrame";
	/**
	 * Zip keys describe each archive by id, name, destination folder and download URL, grouped
	 * under a list key.
	 */
	public final static String KEY_TYPE = "TEType";
	public final static String KEY_NAME = "TEName";
	public final static String KEY_ZIPS = "TEZips";
	public final static String KEY_ZIP_NAME = "TEZipName";
	public final static String KEY_ZIPS_LIST = "TEZipsList";
	public final static String KEY_ZIP_ID = "TEZipId";
	public final static String KEY_ZIP_DESTINATION_FOLDER = "TEZipDestinationFolder";
	public final static String KEY_ZIP_DOWNLOAD_URL = "TEZipDownloadUrl";
	
	/**
	 * Initial frame, last frame and a format string together describe a numbered frame sequence.
	 */
	public final static String KEY_INITIAL_FRAME = "TEInitialFrame";
	public final static String KEY_LAST_FRAME = "TELastFrame";
	public final static String KEY_FRAME_STRING_FORMAT = "TEFrameStringFormat";
	
	/**
	 * Size keys: fixed width and height, or a wrap-content flag.
	 */
	public final static String KEY_FIXED_WIDTH = "TEFixedWidth";
	public final static String KEY_FIXED_HEIGHT = "TEFixedHeight";
	public final static String KEY_WRAP_CONTENT = "TEWrapContent";
	
	/**
	 * Four boolean keys mark where a layer's frames come from: expansion APK, assets, resources or
	 * external storage.
	 */
	public final static String KEY_LAYERS = "Layers";
	public final static String KEY_LAYER_PATH = "LayerPath";
	public final static String KEY_LAYER_ID = "LayerId";
	public final static String KEY_LAYER_ISEXTENSIONAPK = "LayerIsExtensionApk";
	public final static String KEY_LAYER = "Layer";
	public final static String KEY_LAYER_FRAMEFORMAT = "LayerFrameFormat";
	public final static String KEY_LAYER_ISINASSETS = "LayerIsInAssets";
	public final static String KEY_LAYER_ISINRES = "LayerIsInRes";
	public final static String KEY_LAYER_ISEXTERNAL = "LayerIsExternal";
	public final static String KEY_LAYER_WEIGHT = "LayerWeight";
	public final static String KEY_LAYER_TRACKINGPOINTS_FILENAME = "LayerTrackingPointsFilename";
	
	public final static String KEY_TOUCH_ZONES = "TETouchZones";
	public final static String KEY_TOUCH_ZONE = "TETouchZone";
	public final static String KEY_TOUCH_XFACTOR = "TEXFactor";
	public final static String KEY_TOUCH_YFACTOR = "TEYFactor";
	public final static String KEY_TOUCH_WIDTHFACTOR = "TEWidthFactor";
	public final static String KEY_TOUCH_HEIGHTFACTOR = "TEHeightFactor";

	public final static String KEY_TOUCH_TYPE = "TETouchType";
	
	/**
	 * Each sequence key, for down and for up, is paired with its own random-order flag.
	 */
	public final static String KEY_TOUCH_ANIMATION_SEQUENCE = "TEAnimationSequence";
	public final static String KEY_TOUCH_IS_RANDOM_SEQUENCE = "TEIsRandomSequence";
	public final static String KEY_TOUCH_ANIMATION_UP_SEQUENCE = "TEAnimationUpSequence";
	public final static String KEY_TOUCH_IS_RANDOM_UP_SEQUENCE = "TEIsRandomUpSequence";
	
	public final static String KEY_TOUCH_LIST = "TETouches";
	public final static String KEY_TOUCH_ANGRYANIMATION = "TEAngryAnimation";
	public final static String KEY_TOUCH_MAXTIMES = "TEMaxTimes";
	/**
	 * One direction key and four possible values for it, all sharing the TESwipeDirection prefix.
	 */
	public final static String KEY_TOUCH_SWIPE_DIRECTION = "TESwipeDirection";
	public final static String KEY_TOUCH_SWIPE_DIRECTION_UP = "TESwipeDirectionUp";
	public final static String KEY_TOUCH_SWIPE_DIRECTION_DOWN = "TESwipeDirectionDown";
	public final static String KEY_TOUCH_SWIPE_DIRECTION_LEFT = "TESwipeDirectionLeft";
	public final static String KEY_TOUCH_SWIPE_DIRECTION_RIGHT = "TESwipeDirectionRight";
	
	/**
	 * The last touch has the property drag direction instead the swipe direction
	 * @value "TEDragDirection"
	 */
	public final static String KEY_TOUCH_DRAG_DIRECTION = "TEDragDirection";
	public final static String KEY_TOUCH_VALID_ANIMATIONS = "TEValidAnimations";

	public final static String KEY_MUSIC_TYPE = "TEMusic";
	public final static String KEY_MUSIC_SONGS = "TEMusicSongs";
	
	public final static String KEY_PIANO_TYPE = "TEPiano";
	public final static String KEY_PIANO_MODE = "TEPianoMode";
	public final static String KEY_PIANO_SONGS = "TEPianoSongs";
	public final static String KEY_PIANO_ANIMATIONS = "TEPianoAnimations";
	
	/**
	 * The value lacks the "Piano" part that the constant's name carries, so configurations must
	 * use "TEModeName".
	 */
	public final static String KEY_PIANO_MODE_NAME = "TEModeName";
	
	public final static String KEY_PIANO_KEYS = "TEPianoKeys";	
	public final static String KEY_PIANO_KEYNUM = "TEKeyNum";	
	public final static String KEY_PIANO_KEYLEFT = "TEKeyLeft";
	public final static String KEY_PIANO_KEYTOP = "TEKeyTop";	
	public final static String KEY_PIANO_KEYWIDTH = "TEKeyWidth";
	public final static String KEY_PIANO_KEYHEIGHT = "TEKeyHeight";	
	/**
	 * Shares its value "TEAnimation" with no other key here, so it is not interchangeable with
	 * KEY_ANIMATIONS.
	 */
	public final static String KEY_PIANO_KEYANIMATION = "TEAnimation";
	public final static String KEY_PIANO_SOUNDPATH = "TESoundPath";	
	
	public final static String KEY_PIANO_NOTPRESSEDIMAGE = "TENotPressedImageName";
	public final static String KEY_PIANO_PRESSEDIMAGE = "TEPressedImageName";
	
	/**
	 * Song entries combine an animation, a file path and a number.
	 */
	public final static String KEY_SONG_ANIMATION = "TESongAnimation";
	public final static String KEY_SONG_PATH = "TESongPath";
	public final static String KEY_SONG_NUM = "TESongNum";
	
	// Defaults
	public static final int DEFAULT_RECORDER_SAMPLE_RATE = 16000;
	public static final int DEFAULT_PLAYER_SAMPLE_RATE = 22050;
	
	public final static String KEY_PLAYING_MODE = "TEPlayingMode";
	
	public static final String KEY_RECORDER_SAMPLE_RATE = "TERecorderSampleRate";
	public static final String KEY_PLAYER_SAMPLE_RATE = "TEPlayerSampleRate";
	/**
	 * Low, medium and high variants, each paired with a matching expansion-file-size key below.
	 */
	public static final String KEY_VERSION_NAME_LOW = "TEPlayerVersionNameLow";
	public static final String KEY_VERSION_NAME_MEDIUM = "TEPlayerVersionNameMedium";
	public static final String KEY_VERSION_NAME_HIGH = "TEPlayerVersionNameHigh";
	
	public static final String KEY_EXPANSION_FILE_SIZE_LOW = "TEPlayerExpansionFileSizeLow";
	public static final String KEY_EXPANSION_FILE_SIZE_MEDIUM = "TEPlayerExpansionFileSizeMedium";
	public static final String KEY_EXPANSION_FILE_SIZE_HIGH = "TEPlayerExpansionFileSizeHigh";
	
	public final static String KEY_PITCH = "TEPitch";
	
	/**
	 * How much time (ms) an animation has to be on idle in order to play idle animation
	 * @value "TEMaxIdle"
	 */
	public final static String KEY_MAX_IDLE = "TEMaxIdle";
	
	/**
	 * When should PlayingPlayer invoke Rate Player
	 * @value "TEMaxUsageBeforeRate"
	 */
	public final static String KEY_MAX_USAGE_BEFORE_RATE = "TEMaxUsageBeforeRate";
	
	public final static String KEY_DELAY_SOUND = "TEDelaySound";
	
	// Flags
	public final static String FLAG_ANIMATION_PLAYING = "TEAnimationPlaying";
	
	/**
	 * Used for indicate an existent image must be used as background
	 * @value "TEBasicAnimation"
	 */
	public final static String FLAG_BASIC_ANIMATION = "TEBasicAnimation";
	/**
	 * Flag keys are looked up by exact string, alongside the documented flags around them.
	 */
	public final static String FLAG_STOP_WHEN_FINISHED = "TEStopWhenFinished";
	public final static String FLAG_MUST_LISTEN_TO_USER = "TEMustListenToUser";
	
	/**
	 * Play an animation while listen to the user
	 * @value "TEListenOutAnimation"
	 */
	public final static String FLAG_LISTEN_OUT_ANIMATION = "TEListenOutAnimation";
	
	/**
	 * Play an animation while the animation is talking
	 * @value "TEAnimationSpeaking"
	 */
	public final static String FLAG_ANIMATION_SPEAKING = "TEAnimationSpeaking";
	
	// Flag Animations
	public final static String FLAG_LISTEN_ANIMATION = "TEListenInAnimation";
	/**
	 * FLAG_LISTEN_ANIMATION and FLAG_LISTEN_IN_ANIMATION hold the same string, so either constant
	 * matches the same configuration entry.
	 */
	public final static String FLAG_LISTEN_IN_ANIMATION = "TEListenInAnimation";
	/**
	 * Animation names for the listening phase, paired with the listen flags above.
	 */
	public static final String ANIM_LISTEN_IN = "Listen_In";
	public static final String ANIM_LISTEN_OUT = "Listen_Out";
	
	/**
	 * When animation has looped a few times, then play an idle animation, this flag indicates so
	 * @value "TEIdleAnimation"
	 */
	public final static String FLAG_IDLE_ANIMATION = "TEIdleAnimation";
	
	/**
	 * This animation can be clickable
	 * @value "TEClickable"
	 */
	public final static String FLAG_CLICKABLE_ANIMATION = "TEClickable"; 
	public final static String FLAG_CLICKABLE_CALLBACK_ANIMATION = "TEClickableCallback";
	
	/**
	 * Loop, reverse and stop-each-pass are separate flags, so more than one can be set on an
	 * animation at once.
	 */
	public final static String FLAG_LOOP = "TELoopMode";
	public final static String FLAG_REVERSE = "TEReverseAnimation";
	public final static String FLAG_STOP_EACH_PASS = "TEAnimationStopEachPass";
	
	/**
	 * Once animation is finished, then we should wait for user interaction (Touch, shake, etc) in order to play next animation
	 * @value "TEWaitForUserAnimation"
	 */
	public final static String FLAG_WAIT_FOR_USER = "TEWaitForUserAnimation";
	
	/**
	 * When animation is played, sound must also loop
	 * @value "TESoundMustLoop"
	 */
	public final static String FLAG_SOUND_MUST_LOOP = "TESoundMustLoop";
	
	/**
	 * String.format would reject "%@" as an unknown conversion, so this token has to be swapped in
	 * by plain text replacement.
	 */
	public final static String KEY_PARAMETER = "%@";
	
	// Path For LFPS
	public final static String PATH_FOR_LFP = "/sdcard/.playing/tmp/";
	
	// Storage paths, set by init
	public static String PATH_ECARD;
	/**
	 * This field and the next two stay null until init runs.
	 */
	public static String PATH_VIDEO;
	public static String PATH_VIDEO_SOUND;
	public static String PATH_RECORD_SOUND;
	/**
	 * A relative default that init replaces only when given a non-empty sounds path.
	 */
	public static String PATH_SOUND_BASIC = "audio/basic/";
	
	/**
	 * A default name that init replaces only when given a non-empty speaking animation name.
	 */
	public static String ANIM_SPEAKING = "Speaking";
	/**
	 * Set only by init, and read by init to build every derived path.
	 */
	public static String BASE_EXTERNAL_STORAGE_PATH;
	
	// Configurable autorecord values
	public static long START_AUTO_RECORD_AMPLITUDE = 10000;
	public static long MIN_AUTO_RECORD_AMPLITUDE = 8000;
	
	// Default Values
	public static final String DEFAULT_DIRECTORY_NAME = "Playing";
	/**
	 * Used by init when no directory name is given.
	 */
	public static final String DEFAULT_PLAYING_MODE = "DefaultMode";
	
	// Ids to Recognize Playing Components
	public static int LAYOUT_CONTENT_TALKING_ID = -10;
	
	// Database constants
	public static final String DATABASE_NAME = "teams.db";
	
	/**
	 * Ends with a slash, so ZIP_SOURCE_FOLDER + "a.zip" gives ".zips/a.zip".
	 */
	public static final String ZIP_SOURCE_FOLDER = ".zips/";
	/**
	 * The value includes the dot, so it matches a file's extension as written.
	 */
	public static final String ZIP_SEPARATOR = ".zip";
	
	// Animation Constants
	public final static String ANIM_IDLE = "Idle";
	public final static String ANIM_WELCOME = "Welcome";
	public final static String ANIM_LOADING = "Loading";
	public final static String ANIM_STARTING = "Starting";
	public final static String ANIM_DINAMIC_SPEAKING = "DinamicSpeaking";
	
	/**
	 * Recomputes all four derived paths on each call, but only overrides ANIM_SPEAKING and
	 * PATH_SOUND_BASIC when given non-empty text, so a later call with empty arguments keeps the
	 * values set by an earlier one. For example, init(ctx, "", null, "") uses the folder "Playing"
	 * and leaves "Speaking" and "audio/basic/" unchanged.
	 */
	public static void init(Context context, String directoryName, String animationSpeakingName, String soundsPath) { 
		
		// Works on a local copy so the fallback below does not reassign the parameter.
		String folderName = directoryName;
				
		// The null test comes first so that length() is never called on null; an empty name is
		// treated like a missing one.
		if (folderName == null || folderName.length() == 0) {
			folderName = PlayingConstants.DEFAULT_DIRECTORY_NAME;
		}
		
		// Must run before the four lines below, which all concatenate this value; Java turns a
		// null operand into "null", so without it PATH_ECARD would become "nullecard.jpg".
		PlayingConstants.BASE_EXTERNAL_STORAGE_PATH = FilesDownloader.getPathExternalInternal(context, folderName);
		
		// Names are appended with no separator added, so a base of "/x/Playing/" gives
		// "/x/Playing/ecard.jpg".
		PlayingConstants.PATH_ECARD = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + "ecard.jpg";
		// Both values end in an underscore with no extension, so they are prefixes rather than
		// complete file names.
		PlayingConstants.PATH_VIDEO = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + "video_";
		PlayingConstants.PATH_RECORD_SOUND = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + "voice_";
		PlayingConstants.PATH_VIDEO_SOUND =  PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + "sound.wav";

		// Null is tested before equals, and an empty string leaves the default name in place.
		if (animationSpeakingName != null && !animationSpeakingName.equals("")) {
			PlayingConstants.ANIM_SPEAKING = animationSpeakingName;
		}
		// Same rule as above: null or empty input keeps the current sounds path.
		if (soundsPath != null && !soundsPath.equals("")) {
			PlayingConstants.PATH_SOUND_BASIC = soundsPath;
		}
	}

}
