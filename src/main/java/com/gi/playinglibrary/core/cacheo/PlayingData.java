/*
 * Holds one character's playback configuration in static fields and exposes it through static
 * getters. `init` clears the maps, reads an XML property list raw resource into `mapParser`, and
 * stores the touch-zone factory, the expansion version code and an optional achievements array.
 * `parseConfig` then walks that raw tree in a fixed order, filling the maps that the getters
 * return: global settings, animations with their playing modes and touch zones, global touches,
 * sounds and pianos, layers with tracking points, zips, then achievements. Because all state is
 * static, only one configuration is live at a time. `init` must run before `parseConfig`. A
 * further group of methods caches the expansion OBB path and its `ZipResourceFile`, and copies
 * entries out of it onto external storage.
 */
package com.gi.playinglibrary.core.cacheo;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.gi.androidutilities.parser.plist.XMLPropertyListConfiguration;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.DragTouchZone;
import com.gi.playinglibrary.core.data.PianoData;
import com.gi.playinglibrary.core.data.PianoKey;
import com.gi.playinglibrary.core.data.PianoMode;
import com.gi.playinglibrary.core.data.PlayingMode;
import com.gi.playinglibrary.core.data.Song;
import com.gi.playinglibrary.core.data.TouchZone;
import com.gi.playinglibrary.core.data.ZipData;
import com.gi.playinglibrary.core.data.achievement.AchievementInfo;
import com.gi.playinglibrary.core.factory.TouchZoneFactory;
import com.gi.playinglibrary.core.multilayer.Layer;
import com.gi.playinglibrary.core.multilayer.TrackingLayerParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayingData {

    private static final String tag = PlayingData.class.getSimpleName();

    /**
     * Chunk size used by `getExpansionApkAbsolutePath` when it copies an expansion-file entry to
     * disk.
     */
    private static final int BUFFER_SIZE = 0x4000;// 16*1024
    /**
     * Fallback for `maxFPS` when the plist has no `TEFrameRate`; through `maxFPS` it also becomes
     * the default frame rate of every animation.
     */
    private static final int DEFAULT_MAX_FPS = 12;
    /**
     * Used by `escarbarConfig` for both the player and the recorder rate when their keys are
     * missing. The getters apply their own fallbacks only while the fields are still null.
     */
    private static final int DEFAULT_SAMPLE_RATE = 22050;

    private Context context;
    /**
     * Rebuilt by `escarbarEnMap` in plist order. A repeated name appears twice here, while
     * `mapAnimationConfig` keeps only the last entry with that name.
     */
    public static List<String> animationNamesList; // Lista con los nombres de
    // todas las animaciones que
    // hay para el personaje
    // Cantidad de niveles de animacion de habla generados
    private static int speakingLevels = 0;
    /**
     * Taken from whichever animation entry carries `TEMaxIdle`, so the last such entry wins.
     * `init` does not reset it, so a value from an earlier parse survives when the new plist has
     * none.
     */
    private static int maxIdle;

    /**
     * Set from the presence of the compressed-files key alone; the key's value is never read.
     */
    private static boolean hasCompressedResourced;
    private static boolean isOldVersionTouchZones;

    /**
     * Null until `escarbarConfig` runs; after that, each holds the plist value or 22050.
     */
    private static Integer playerSampleRate;
    private static Integer recorderSampleRate;

    /**
     * Animation name to config. It also holds the generated `_levelN` speaking entries and
     * anything added through `addAnimationToCache`.
     */
    private static Map<String, AnimationConfig> mapAnimationConfig;
    /**
     * Sound list name to songs, filled only from `TEMusic` entries that have at least one valid
     * song.
     */
    private static Map<String, List<Song>> mapSounds;
    private static Map<String, PianoData> mapPianos;
    /**
     * Touches from the top-level `TETouches` array. They are built without an animation name and
     * are filtered later by `getTouchesListByAnimationName`.
     */
    private static List<TouchZone> touchesList;
    /**
     * Frame number for each speaking level: index 0 is the start frame of the speaking animation.
     * Each speaking animation parsed replaces the whole array.
     */
    public static int[] speakingLevelsImageNumbers;
    /**
     * Raw plist tree; its values are the `Map`, `List`, `String`, `Integer`, `Double`, `Float` and
     * `Boolean` objects that the casts in this class expect.
     */
    private static Map<String, Object> mapParser;
    /**
     * Playing mode name to the touch zones declared on that mode's animations, in plist order.
     */
    private static Map<String, List<TouchZone>> touchZonesMap;
    /**
     * Keyed by the positive `TEZipId` of each zip entry widened to `long`, so lookups must use a
     * `Long`.
     */
    private static Map<Long, ZipData> mapZips;
    private static String frameStringFormat;
    private static Integer maxFPS;
    /**
     * Stays null when the plist lacks `TEMaxUsageBeforeRate`.
     */
    private static Integer maxUsageBeforeRate;
    private static Map<String, PlayingMode> playingModesMap;
    private static Float pitch;
    /**
     * Sizes are stored in the plist as strings and parsed into `Long`; `init` does not reset them,
     * so absent keys keep any earlier value.
     */
    private static Long sizeLow;
    private static Long sizeMedium;
    private static Long sizeHigh;

    /**
     * Left at their previous value (0 at class load) when the matching plist key is absent.
     */
    private static int versionLow;
    private static int versionMedium;
    private static int versionHigh;

    private static Map<String, Layer> mapLayers;
    /**
     * Created in `init` with the context and used by `escarbarEnMapLayers`, so layers cannot be
     * parsed before `init`.
     */
    private static TrackingLayerParser trackinPointsParser;
    /**
     * Forms part of the OBB file name built by `getApkExtensionFilePath`.
     */
    private static int extensionApkVersionCode;
    /**
     * `init` sets it to an empty map; nothing in this class adds entries.
     */
    private static Map<Integer, Integer> interstitialSessionEvents;
    
    /**
     * `init` assigns it only when an achievement resource is given or parsing succeeds, so
     * otherwise a value from an earlier `init` remains and is used by `escarbarEnMapLogros`.
     */
    private static NSArray rootAchievementsInfoDict;
    private static List<AchievementInfo> listAchievementInfo;
    //----------------------------------------------------------
    private static ZipResourceFile apkExtensionFile = null;
    /**
     * Computed on the first call to `getApkExtensionFilePath` and reused afterwards, even if the
     * version code changes later.
     */
    private static String apkExpansionFilePath = null;

    /**
     * Same as the five-argument `init` with no achievements resource.
     */
    public static void init(Context context,
                            Integer plistResId,
                            TouchZoneFactory touchFactory,
                            int extensionVersionCode){
    	init(context, plistResId, touchFactory, extensionVersionCode, null);
    }
    
    /**
     * Prepares for `parseConfig`. It replaces every map so data from a previous configuration is
     * dropped, while scalar settings such as the sizes and versions keep their old values until
     * parsing overwrites them.
     */
    public static void init(Context context, Integer plistResId,
                            TouchZoneFactory touchFactory,
                            int extensionVersionCode,
                            Integer achievementResId) {
        mapAnimationConfig = new HashMap<>();
        mapSounds = new HashMap<>();
        mapPianos = new HashMap<>();
        mapParser = new HashMap<>();
        touchZonesMap = new HashMap<>();
        playingModesMap = new HashMap<>();
        // `escarbarTouch` asks this factory for every zone, so it has to be set before
        // `parseConfig`.
        touchZoneFactory = touchFactory;
        mapLayers = new HashMap<>();
        listAchievementInfo = null;

        // If the resource id is unknown, the exception is printed and `mapParser` stays the empty
        // map created above.
        try {
            InputStream is = context.getResources().openRawResource(plistResId);
            XMLPropertyListConfiguration xml = new XMLPropertyListConfiguration(is);
            // Replaces the empty map with the root dictionary of the parsed plist.
            mapParser = xml.getmPlistHashMap();
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }

        extensionApkVersionCode = extensionVersionCode;
        interstitialSessionEvents = new HashMap<>();

        // Needs the context, which is why it is built here rather than during parsing.
        trackinPointsParser = new TrackingLayerParser(context);

        //======================================
        // Logros
        //======================================
        listAchievementInfo = new ArrayList<>();
        // The achievements resource is parsed with dd-plist rather than the XML parser above. Its
        // root must be an array; any parse or cast failure is swallowed and leaves
        // `rootAchievementsInfoDict` as it was.
        if(achievementResId != null) {
	        InputStream inputStream = context.getResources().openRawResource(achievementResId);
	        try{
	    		rootAchievementsInfoDict = (NSArray) PropertyListParser.parse(inputStream);
	    	}catch (Exception e) {}
        }
    }

    /**
     * Runs the parsers in the order they depend on: `escarbarConfig` must set `maxFPS` before
     * `escarbarEnMap` reads it as the per-animation default. Exceptions from the first two steps
     * are not caught here, so a malformed animation entry stops the whole sequence.
     */
    public static void parseConfig() {
        escarbarConfig();
        escarbarEnMap();
        escarbarEnMapToques();
        escarbarEnMapSonidos();
        escarbarEnMapLayers();
        escarbarEnMapZips();
        escarbarEnMapLogros();
    }

    /**
     * Reads global settings. Each key is optional; missing ones either fall back to a default or
     * leave the field untouched.
     */
    private static void escarbarConfig() {
        if (mapParser.containsKey("TEIsOldVersionTouchZones")) {
            isOldVersionTouchZones = (Boolean) mapParser.get("TEIsOldVersionTouchZones");
        }else {
            isOldVersionTouchZones = false;
        }

        // Must run before `escarbarEnMap`, which unboxes `maxFPS`; a null value there would throw.
        if (mapParser.containsKey("TEFrameRate")) {
            maxFPS = (Integer) mapParser.get("TEFrameRate");
        } else {
            maxFPS = DEFAULT_MAX_FPS;
        }

        if (mapParser.containsKey("TEFrameStringFormat")) {
            frameStringFormat = (String) mapParser.get("TEFrameStringFormat");
        }

        if (mapParser.containsKey(PlayingConstants.KEY_COMPRESSED_FILES)) {
            hasCompressedResourced = true;
        } else {
            hasCompressedResourced = false;
        }

        if (mapParser.containsKey("TEPlayerSampleRate")) {
            playerSampleRate = (Integer) mapParser.get("TEPlayerSampleRate");
        } else {
            playerSampleRate = DEFAULT_SAMPLE_RATE;
        }

        if (mapParser.containsKey("TERecorderSampleRate")) {
            recorderSampleRate = (Integer) mapParser.get("TERecorderSampleRate");
        } else {
            recorderSampleRate = DEFAULT_SAMPLE_RATE;
        }

        if (mapParser.containsKey("TEMaxUsageBeforeRate")) {
            maxUsageBeforeRate = (Integer) mapParser.get("TEMaxUsageBeforeRate");
        } else {
            maxUsageBeforeRate = null;
        }

        // The plist stores the pitch as a `Double`; for example 1.5 becomes 1.5f.
        if (mapParser.containsKey("TEPitch")) {
            pitch = new Double((Double) mapParser.get("TEPitch")).floatValue();
        } else {
            pitch = 0f;
        }
        // The value must be a numeric string, for example "52428800" becomes 52428800L. A
        // non-numeric string throws `NumberFormatException` out of `parseConfig`.
        if (mapParser.containsKey("TEPlayerExpansionFileSizeLow")) {
            sizeLow = new Long((String) mapParser.get("TEPlayerExpansionFileSizeLow"));
        }
        if (mapParser.containsKey("TEPlayerExpansionFileSizeMedium")) {
            sizeMedium = new Long((String) mapParser.get("TEPlayerExpansionFileSizeMedium"));
        }
        if (mapParser.containsKey("TEPlayerExpansionFileSizeHigh")) {
            sizeHigh = new Long((String) mapParser.get("TEPlayerExpansionFileSizeHigh"));
        }

        // Stored in the plist as integers, unlike the sizes above, which are strings.
        if (mapParser.containsKey("TEPlayerVersionNameLow")) {
            versionLow = new Integer((Integer) mapParser.get("TEPlayerVersionNameLow"));
        }
        if (mapParser.containsKey("TEPlayerVersionNameMedium")) {
            versionMedium = new Integer((Integer) mapParser.get("TEPlayerVersionNameMedium"));
        }
        if (mapParser.containsKey("TEPlayerVersionNameHigh")) {
            versionHigh = new Integer((Integer) mapParser.get("TEPlayerVersionNameHigh"));
        }
    }
    
    /**
     * Builds one `AnimationConfig` per `TEAnimations` entry and groups animations into playing
     * modes. `TEName` is required: calling `toString` on a missing name throws, and nothing here
     * catches it.
     */
    public static void escarbarEnMap() {
        List<Object> listAnimations = (List<Object>) mapParser.get("TEAnimations");
        animationNamesList = new ArrayList<>();
        for (Object o : listAnimations) {
            AnimationConfig ac = new AnimationConfig();
            // A fresh mode is made for each entry but is used only if this entry's mode name has
            // not been seen yet.
            PlayingMode mode = new PlayingMode();
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) o;
            String animationName = map.get("TEName").toString();
            ac.setAnimationName(animationName);
            animationNamesList.add(animationName);

            Integer frameIni = (Integer) map.get("TEInitialFrame");
            ac.setStartFrame(frameIni);
            Integer frameFinal = (Integer) map.get("TELastFrame");
            ac.setEndFrame(frameFinal);

            Integer loopTimes = (Integer) map.get("TELoopTimes");
            if (loopTimes != null) {
                ac.setLoopTimes(loopTimes);
            }

            // Entries without `TEPlayingMode` all share the mode named "DefaultMode".
            String playingModeName = "DefaultMode";
            if (map.containsKey("TEPlayingMode")) {
                playingModeName = (String) map.get("TEPlayingMode");
            }

            // The first animation of a mode registers it. Later animations reuse the same
            // `PlayingMode` object, so flags from every animation in that mode are applied to one
            // shared object.
            if (!playingModesMap.containsKey(playingModeName)) {
                playingModesMap.put(playingModeName, mode);
            } else {
                mode = playingModesMap.get(playingModeName);
            }

            // The global rate is the default; for example with `TEFrameRate` 12 and
            // `TEAnimationFrameRate` 24 this animation gets 24, and without the per-animation key
            // it gets 12.
            int maxAnimationFps = maxFPS;
            if (map.containsKey("TEAnimationFrameRate")) {
                maxAnimationFps = (Integer) map.get("TEAnimationFrameRate");
            }

            ac.setMaxFps(maxAnimationFps);

            ac.setPlayingModeName(playingModeName);
            mode.setName(playingModeName);

            // Revisas si tiene sonido o no
            String soundPath = null;
            // Only the first sound key found is used, checked in this order: assets, external,
            // expansion. An external sound gets no `setSoundLocation` call here.
            boolean isSoundInAssets = false;
            // A value of the wrong type throws `ClassCastException`; the error is logged and the
            // animation keeps whatever sound settings were applied before the failure.
            try {
                boolean isSoundInExtensionFile = false;
                if (map.containsKey("TEAssetsAnimationSound")) {
                    isSoundInAssets = true;
                    soundPath = (String) map.get("TEAssetsAnimationSound");
                } else if (map.containsKey("TEExternalAnimationSound")) {
                    soundPath = (String) map.get("TEExternalAnimationSound");
                } else if (map.containsKey("TEExpansionAnimationSound")) {
                    isSoundInExtensionFile = true;
                    soundPath = (String) map.get("TEExpansionAnimationSound");
                }

                if (soundPath != null) {
                    ac.setHasSound(true);
                    ac.setAnimationSound(soundPath);
                    if (isSoundInAssets) {
                        ac.setSoundLocation(AnimationConfig.LocationResources.In_assets);
                    }
                    if (isSoundInExtensionFile) {
                        ac.setSoundLocation(AnimationConfig.LocationResources.In_expansion_files);
                    }
                }
            } catch (Exception e) {
                Log.e("PlayingData", " sin sonido en: " + animationName + " -- " + e);
            }

            // Uses the same priority as the sound keys. With none of the three keys, neither
            // location nor base directory is set.
            if (map.containsKey("TEAssetsPath")) {
                ac.setImageLocation(AnimationConfig.LocationResources.In_assets);
                ac.setBaseDirectory((String) map.get("TEAssetsPath"));
            } else if (map.containsKey("TEExternalPath")) {
                ac.setImageLocation(AnimationConfig.LocationResources.In_external_storage);
                ac.setBaseDirectory((String) map.get("TEExternalPath"));
            } else if (map.containsKey(PlayingConstants.KEY_EXPANSION_APK)) {
                ac.setImageLocation(AnimationConfig.LocationResources.In_expansion_files);
                ac.setBaseDirectory((String) map.get(PlayingConstants.KEY_EXPANSION_APK));
            }

            if (map.containsKey("TENextAnimation")) {
                String nextAnimationName = (String) map.get("TENextAnimation");
                if (nextAnimationName != null) {
                    ac.setNextAnimationName(nextAnimationName);
                } else {
                    ac.setNextAnimationName(null);
                }
            }

            // Both fixed sizes must be stored as `Float` values; a missing key sets the size to 0.
            if (map.containsKey("TEFixedWidth")) {
                ac.setFixedSizeW((Float) map.get("TEFixedWidth"));
            } else {
                ac.setFixedSizeW(0f);
            }

            if (map.containsKey("TEFixedHeight")) {
                ac.setFixedSizeH((Float) map.get("TEFixedHeight"));
            } else {
                ac.setFixedSizeH(0f);
            }

            if (map.containsKey("TEWrapContent")) {
                ac.setWrapContent((Boolean) map.get("TEWrapContent"));
            } else {
                ac.setWrapContent(false);
            }

            if (map.containsKey("TEMaxIdle")) {
                maxIdle = (Integer) map.get("TEMaxIdle");
            }

            if (map.containsKey("TEDelaySound")) {
                ac.setSoundDelayTime((Integer) map.get("TEDelaySound"));
            }

            // A single `TETouchZone` takes precedence over the `TETouchZones` list. `TELoopFrame`
            // is read only when neither touch key is present, so an animation with touch zones
            // ignores it.
            if (map.containsKey("TETouchZone")) {
                Map<String, Object> touch = (Map<String, Object>) map.get("TETouchZone");
                addNewTouch(ac, touch);
            } else if (map.containsKey("TETouchZones")) {
                List<Object> listFlags = (List<Object>) map.get("TETouchZones");
                if (listFlags != null) {
                    for (Object touch : listFlags) {
                        touch = (Map<String, Object>) touch;
                        addNewTouch(ac, (Map<String, Object>) touch);
                    }
                }
            } else if (map.containsKey("TELoopFrame")) {
                ac.setLoopFrame((Integer) map.get("TELoopFrame"));
            }

            // Each flag is matched by exact string and flags combine; unrecognized strings are
            // ignored. This loop runs after location, base directory and next-animation name are
            // set, which the speaking levels copy.
            List<Object> listFlags = (List<Object>) map.get("TEAnimationFlags");
            if (listFlags != null) {
                for (Object flag : listFlags) {
                    String sflag = flag.toString();

                    if (sflag.equals("TELoopMode")) {
                        ac.setMustLoop(true);
                    } else if (sflag.equals("TEBasicAnimation")) {
                        ac.setIdle(true);
                        mode.setIdleAnimation(animationName);
                    } else if (sflag.equals("TEWaitForUserAnimation")) {// es como un basic sin responder idle
                        // Loops over the whole range; for example frames 10 to 25 give loop frame
                        // 15. A last frame below the first is clamped to 0.
                        int loopFrame = frameFinal - frameIni;
                        if (loopFrame < 0) {
                            loopFrame = 0;
                        }
                        ac.setLoopFrame(loopFrame);
                        ac.setMustLoop(true);
                    } else if (sflag.equals("TEIdleAnimation")) { // es una de las animaciones idle que se va a alternar con la idle de arriba.
                        // Appends to the mode's list of alternate idle animations, shared by every
                        // animation in this mode.
                        List<String> askAnimList = mode.getAskAnimationList();
                        askAnimList.add(animationName);
                        mode.setAskAnimationList(askAnimList);
                    } else if (sflag.equals("TEAnimationSpeaking")) {
                        // Generates one single-frame config per frame of this animation, using the
                        // base directory and image location already set above.
                        calculateSpeakingLevelsImageNumber(ac);
                        mode.setSpeakingAnimation(animationName);
                    } else if (sflag.equals("TEClickable")) {
                        ac.setClickable(true);
                    } else if (sflag.equals("TEClickableCallback")) {
                        ac.setClickable(true);
                        ac.setClickableCallback(true);
                    } else if (sflag.equals("TEReverseAnimation")) {
                        ac.setReverse(true);
                    } else if (sflag.equals("TEListenInAnimation")) {
                        mode.setListenInAnimation(animationName);
                    } else if (sflag.equals("TEListenOutAnimation")) {
                        mode.setListenOutAnimation(animationName);
                    } else if (sflag.equals("TEMustListenToUser")) {
                        ac.setMustListenToUser(true);
                    } else if (sflag.equals("TESoundMustLoop")) {
                        ac.setSoundMustLoop(true);
                    }
                }
            }
            // A later entry with the same name replaces an earlier one. The level entries created
            // for speaking animations were stored before this line.
            mapAnimationConfig.put(animationName, ac);
        }

    }

    /**
     * Parses the top-level `TETouches` array into zones that are not tied to an animation. Null
     * elements are skipped. If the key is missing, iterating the null list throws; the error is
     * printed and `touchesList` stays empty. A failure part-way keeps the zones already added.
     */
    private static void escarbarEnMapToques() {
        try {
            List<Map<String, Object>> listTouchesPlist = new ArrayList<>();
            listTouchesPlist = (List<Map<String, Object>>) mapParser.get("TETouches");
            touchesList = new ArrayList<>();
            for (Map<String, Object> touchElement : listTouchesPlist) {
                if (touchElement != null) {
                    touchesList.add(escarbarTouch(touchElement, null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * Creates configs named `<name>_level1`, `<name>_level2` and so on, one per frame. For
         * example "talk" with frames 5 to 7 yields `talk_level1` to `talk_level3` on frames 5, 6
         * and 7, with the array set to {5,6,7}. `speakingLevels` grows by 3 and is not reset
         * between animations or by `init`.
         */
        public static void calculateSpeakingLevelsImageNumber (AnimationConfig ac){
            int p = ac.getStartFrame();
            int f = ac.getEndFrame();
            String oldName = ac.getAnimationName();
            // When the end frame is one below the start frame the array is empty and no levels are
            // made; further below, the size is negative and Java throws
            // `NegativeArraySizeException`.
            speakingLevelsImageNumbers = new int[f - p + 1];
            // Calcula los nombres de los diferentes niveles
            int j = 1;
            for (int i = p; i <= f; i++) {
                AnimationConfig acLevel = new AnimationConfig();

                // Each level loops on its single frame, holding one mouth image until another
                // level is chosen.
                acLevel.setLoopFrame(0);
                acLevel.setMustLoop(true);
                acLevel.setStartFrame(i);
                acLevel.setEndFrame(i);
                acLevel.setBaseDirectory(ac.getBaseDirectory());
                acLevel.setImageLocation(ac.getImageLocation());
                acLevel.setNextAnimationName(ac.getNextAnimationName());
                String animationLevelName = oldName + "_level" + j;
                acLevel.setAnimationName(animationLevelName);

                speakingLevelsImageNumbers[i - p] = i;
                mapAnimationConfig.put(animationLevelName, acLevel);
                speakingLevels++;
                j++;
            }
        }

        /**
         * Parses one zone for an animation and appends it to the list of that animation's playing
         * mode. A parse failure is logged and the zone is skipped. If the config has no mode name,
         * the zone is built but not stored anywhere.
         */
        private static void addNewTouch (AnimationConfig animConfig, Map < String, Object > touch){
            // Recreated here in case `setTouchZones(null)` cleared it after `init`.
            if (touchZonesMap == null) {
                touchZonesMap = new HashMap<>();
            }
            if (touch != null && animConfig != null) {
                String playingModeName = animConfig.getPlayingModeName();
                List<TouchZone> touchZones = null;
                if (playingModeName != null) {
                    touchZones = touchZonesMap.get(playingModeName);
                }
                if (touchZones == null) {
                    touchZones = new ArrayList<>();
                }
                String animationName = animConfig.getAnimationName();
                try {
                    TouchZone touchZone = escarbarTouch(touch, animationName);
                    touchZones.add(touchZone);
                    if (playingModeName != null) {
                        touchZonesMap.put(playingModeName, touchZones);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("PlayingData", " TouchZone erróneo -- " + e);
                }
            }
        }

        /**
         * Builds one zone. The factory chooses the subclass from `TETouchType` (or
         * "touch_default"), and a plain `TouchZone` is used when the factory returns null. Numeric
         * factors arrive as `Double` and are narrowed to `float`. For a zone that is not a
         * `DragTouchZone`, the first cast in the drag block throws `ClassCastException`, which the
         * outer catch prints, so such zones are returned with only the common fields set.
         */
        @SuppressWarnings("unchecked")
        private static TouchZone escarbarTouch (Map < String, Object > touch, String animationName){
            TouchZone touchZone;
            if (touch.containsKey("TETouchType")) {
                touchZone = getTouchZoneFactory().newTouchZone((String) touch.get("TETouchType"));
            } else {
                touchZone = getTouchZoneFactory().newTouchZone("touch_default");
            }

            if (touchZone == null) {
                touchZone = new TouchZone();
            }

            // Global touches pass null here and keep whatever animation name the factory's zone
            // starts with.
            if (animationName != null) {
                touchZone.animationName = animationName;
            }

            if (touch.containsKey("TEXFactor")) {
                touchZone.xFactor = new Double((Double) touch.get("TEXFactor")).floatValue();
            }
            if (touch.containsKey("TEYFactor")) {
                touchZone.yFactor = new Double((Double) touch.get("TEYFactor")).floatValue();
            }

            if (touch.containsKey("TEWidthFactor")) {
                touchZone.widthFactor = new Double((Double) touch.get("TEWidthFactor")).floatValue();
            }
            if (touch.containsKey("TEHeightFactor")) {
                touchZone.heightFactor = new Double((Double) touch.get("TEHeightFactor")).floatValue();
            }

            if (touch.containsKey("TEAngryAnimation")) {
                touchZone.animationAngry = (String) touch.get("TEAngryAnimation");
            }

            if (touch.containsKey("TEAnimationsCallback")) {
                List<Object> animations = (List<Object>) touch.get("TEAnimationsCallback");
                touchZone.listNameAnimationsCallback = processAnimations(animations);
            }

            // A missing `TEMaxTimes` sets 0.
            if (touch.containsKey("TEMaxTimes")) {
                touchZone.maxTouches = (Integer) touch.get("TEMaxTimes");
            } else {
                touchZone.maxTouches = 0;
            }

            // Absent sequences are stored as null, not as empty lists, so callers can tell "not
            // configured" from "empty".
            if (touch.containsKey("TEValidAnimations")) {
                touchZone.validAnimationPatterns = getStringList((List<Object>) touch.get("TEValidAnimations"));
            } else {
                touchZone.validAnimationPatterns = null;
            }

            if (touch.containsKey("TEAnimationSequence")) {
                touchZone.animationSequence = getStringList((List<Object>) touch.get("TEAnimationSequence"));
            } else {
                touchZone.animationSequence = null;
            }

            if (touch.containsKey("TEIsRandomSequence")) {
                touchZone.randomSequence = (Boolean) touch.get("TEIsRandomSequence");
            } else {
                touchZone.randomSequence = false;
            }

            // Directions map to codes 0 to 3 for left, right, down and up. Any other string leaves
            // the swipe direction unset.
            if (touch.containsKey("TESwipeDirection")) {
                String swipeDirection = (String) touch.get("TESwipeDirection");
                if (swipeDirection.equals("TESwipeDirectionLeft")) {
                    touchZone.setSwipeDirection(0);
                } else if (swipeDirection.equals("TESwipeDirectionRight")) {
                    touchZone.setSwipeDirection(1);
                } else if (swipeDirection.equals("TESwipeDirectionDown")) {
                    touchZone.setSwipeDirection(2);
                } else if (swipeDirection.equals("TESwipeDirectionUp")) {
                    touchZone.setSwipeDirection(3);
                }
            }

            // Fields that exist only on drag zones; the cast decides whether they apply.
            try {
                if (touch.containsKey("TEAnimationUpSequence")) {
                    ((DragTouchZone) touchZone).animationUpSequence = getStringList((List<Object>) touch.get("TEAnimationUpSequence"));
                } else {
                    ((DragTouchZone) touchZone).animationUpSequence = null;
                }

                if (touch.containsKey("TEIsRandomUpSequence")) {
                    ((DragTouchZone) touchZone).randomUpSequence = (Boolean) touch.get("TEIsRandomUpSequence");
                } else {
                    ((DragTouchZone) touchZone).randomUpSequence = false;
                }

                if (touch.containsKey("TEDragDirection")) {
                    ((DragTouchZone) touchZone).setDragDirection((String) touch.get("TEDragDirection"));
                } else {
                    // With no `TEDragDirection`, direction 0 is set, and any error from that call
                    // is ignored.
                    try {
                        // Direccion por defecto
                        ((DragTouchZone) touchZone).setDragDirection(0);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return touchZone;
        }

        /**
         * Returns null for a null list, keeping "absent" distinct from "empty". Non-string
         * elements are skipped with a printed trace, while null elements pass the cast and are
         * added as null.
         */
        private static List<String> getStringList (List < Object > objects) {
            List<String> result = null;
            if (objects != null) {
                result = new ArrayList<>();
                for (Object o : objects) {
                    try {
                        result.add((String) o);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

    /**
     * Walks `TEPlayingSounds` and keeps only `TEPiano` and `TEMusic` entries. Any exception aborts
     * the remaining entries but keeps those already stored; a missing `TEPlayingSounds` list
     * throws on iteration and nothing is stored.
     */
    @SuppressWarnings("unchecked")
    public static void escarbarEnMapSonidos() {
        try {
            List<Map<String, Object>> listSoundsPlist = new ArrayList<>();
            listSoundsPlist = (List<Map<String, Object>>) mapParser.get("TEPlayingSounds");
            for (Map<String, Object> soundElement : listSoundsPlist) {
                if (soundElement != null) {
                    String type;
                    String name;
                    // External storage is the default location. The expansion flag is checked
                    // after the assets flag, so when both are true the expansion location wins.
                    AnimationConfig.LocationResources soundLocation = AnimationConfig.LocationResources.In_external_storage;
                    if (soundElement.containsKey("TEType")) {
                        type = (String) soundElement.get("TEType");
                    } else {
                        // A missing type becomes "", which matches neither branch, so the entry is
                        // skipped. A missing name becomes "", under which a piano would be stored.
                        type = "";
                    }
                    if (soundElement.containsKey("TEName")) {
                        name = (String) soundElement.get("TEName");
                    } else {
                        name = "";
                    }
                    if (soundElement.containsKey("TEResourcesInAssets")) {
                        boolean isInAssets = (Boolean) soundElement.get("TEResourcesInAssets");
                        if (isInAssets) {
                            soundLocation = AnimationConfig.LocationResources.In_assets;
                        }
                    }

                    if (soundElement.containsKey("TEResourcesInExpansionApk")) {
                        boolean isInExtensionApk = (Boolean) soundElement.get("TEResourcesInExpansionApk");
                        if (isInExtensionApk) {
                            soundLocation = AnimationConfig.LocationResources.In_expansion_files;
                        }
                    }

                    if (type.equals("TEPiano")) {
                        // Pianos need both keys; an entry missing either one is ignored.
                        if (soundElement.containsKey("TEPianoKeys") && soundElement.containsKey("TEPianoMode")) {
                            // Proceso el piano con todos sus atributos.
                            PianoData pianoData = new PianoData();

                            // Los modos se procesan primero porque processPianoKeys los necesita.
                            List<Map<String, Object>> listModesPlist = (List<Map<String, Object>>) soundElement.get("TEPianoMode");
                            // Modes without `TEModeName` are skipped, and a repeated mode name
                            // replaces the earlier mode. Animations are set only when the list is
                            // non-empty.
                            if (listModesPlist != null) {
                                for (Map<String, Object> modeElement : listModesPlist) {
                                    if (modeElement.containsKey("TEModeName")) {
                                        PianoMode pianoMode = new PianoMode();
                                        String modeName = (String) modeElement.get("TEModeName");
                                        pianoMode.setName(modeName);

                                        if(modeElement.containsKey("TEPianoAnimations")){
                                            List<Object> animations = (List<Object>) modeElement.get("TEPianoAnimations");
                                            List<String> modeAnimations = processAnimations(animations);
                                            if(modeAnimations != null && modeAnimations.size() > 0){
                                                pianoMode.setAnimations(modeAnimations);
                                            }
                                        }

                                        pianoData.getPianoModes().put(modeName, pianoMode);
                                    }
                                }
                            }

                            // Only modes already registered above get sound paths and animations
                            // on the keys.
                            List<PianoKey> pianoKeys = null;
                            if (soundElement.containsKey("TEPianoKeys")) {
                                List<Map<String, Object>> keys = (List<Map<String, Object>>) soundElement.get("TEPianoKeys");
                                pianoKeys = processPianoKeys(keys, soundLocation, pianoData.getPianoModes());
                            }

                            List<Song> songs = null;
                            if (soundElement.containsKey("TEPianoSongs")) {
                                List<Object> musicNodes = (List<Object>) soundElement.get("TEPianoSongs");
                                songs = parseSongs(musicNodes, soundLocation);
                            }

                            // Without keys the piano is still stored, but with neither name nor
                            // key list set on it.
                            if (name != null && pianoKeys != null && pianoKeys.size() > 0) {
                                pianoData.setName(name);
                                pianoData.setKeysList(pianoKeys);
                            }
                            if (songs != null && songs.size() > 0) {
                                pianoData.setSongs(songs);
                            }
                            // A second piano with the same name replaces the first.
                            mapPianos.put(name, pianoData);

                        }
                    } else if (type.equals("TEMusic")) {
                        // A music entry is stored only if at least one song parsed; otherwise the
                        // name is left out of `mapSounds`.
                        if (soundElement.containsKey("TEMusicSongs")) {
                            List<Object> musicNodes = (List<Object>) soundElement.get("TEMusicSongs");
                            List<Song> songs = parseSongs(musicNodes, soundLocation);
                            if (name != null && songs != null && songs.size() > 0){
                                mapSounds.put(name, songs);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops entries that `processSong` rejects, so the result can be shorter than the input, or
     * empty.
     */
    private static List<Song> parseSongs(List<Object> musicNodes, AnimationConfig.LocationResources soundLocation) {
        List<Song> songs = new ArrayList<>();
        for (Object s : musicNodes) {
            Song song = new Song();
            song = processSong(s, soundLocation);
            if (song != null) {
                songs.add(song);
            }
        }
        return songs;
    }

    /**
     * Rebuilds `mapZips` from `TEZips.TEZipsList`. Only entries with a positive `TEZipId` are
     * kept: a missing id defaults to 0 and is skipped. For example `TEZipId` 3 is stored under 3L.
     * A bad entry is printed and skipped without stopping the rest.
     */
    @SuppressWarnings("unchecked")
    private static void escarbarEnMapZips() {
        mapZips = new HashMap<>();
        // With no `mapParser` or no `TEZips`, the map stays empty, not null, so `getZipData` does
        // not call this again.
        if (mapParser != null && mapParser.containsKey("TEZips")) {
            try {
                Map<String, Object> zipsData = (Map<String, Object>) mapParser.get("TEZips");
                if (zipsData != null) {
                    List<Map<String, Object>> zipsList = new ArrayList<>();
                    zipsList = (List<Map<String, Object>>) zipsData.get("TEZipsList");
                    for (Map<String, Object> zipElement : zipsList) {
                        if (zipElement != null) {
                            try {
                                ZipData zip = new ZipData();
                                Integer id = 0;
                                if (zipElement.containsKey("TEZipId")) {
                                    id = (Integer) zipElement.get("TEZipId");
                                }

                                if (id != null && id > 0) {
                                    zip.setId(id.longValue());

                                    if (zipElement.containsKey("TEZipName")) {
                                        zip.setName((String) zipElement.get("TEZipName"));
                                    }

                                    if (zipElement.containsKey("TEZipDestinationFolder")) {
                                        zip.setDestinationFolder((String) zipElement.get("TEZipDestinationFolder"));
                                    }
                                    mapZips.put(zip.getId(), zip);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds `mapLayers` from the `Layers` array, keyed by `LayerId`. Entries without an id are
     * parsed and then discarded. After the map is built, each layer's tracking points are parsed.
     */
    @SuppressWarnings("unchecked")
    private static void escarbarEnMapLayers() {
        mapLayers = new HashMap<>();
        if (mapParser != null && mapParser.containsKey("Layers")) {
            try {
                List<Map<String, Object>> layerList = new ArrayList<>();
                layerList = (List<Map<String, Object>>) mapParser.get("Layers");
                for (Map<String, Object> layerElement : layerList) {
                    if (layerElement != null) {
                        try {
                            Layer layer = new Layer();
                            String id = null;
                            if (layerElement.containsKey("LayerId")) {
                                id = (String) layerElement.get("LayerId");
                                layer.setId(id);
                            }

                            if (layerElement.containsKey("LayerFrameFormat")) {
                                layer.setFrameFormat((String) layerElement.get("LayerFrameFormat"));
                            }

                            if (layerElement.containsKey("LayerPath")) {
                                layer.setPath((String) layerElement.get("LayerPath"));
                            }

                            // A weight that is not a `Double` is printed and stored as 0.
                            if (layerElement.containsKey("LayerWeight")) {
                                float weight = 0;
                                try {
                                    weight = ((Double) layerElement.get("LayerWeight")).floatValue();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                layer.setWeight(weight);
                            }

                            // The three location flags are checked in order, each overriding the
                            // previous, so expansion beats external and external beats assets when
                            // several are true.
                            if (layerElement.containsKey("LayerIsInAssets")) {
                                Boolean inAssets = (Boolean) layerElement.get("LayerIsInAssets");
                                if (inAssets) {
                                    layer.setImageLocation(AnimationConfig.LocationResources.In_assets);
                                }
                            }

                            if (layerElement.containsKey("LayerIsExternal")) {
                                Boolean external = (Boolean) layerElement.get("LayerIsExternal");
                                if (external) {
                                    layer.setImageLocation(AnimationConfig.LocationResources.In_external_storage);
                                }
                            }

                            if (layerElement.containsKey("LayerIsExtensionApk")) {
                                Boolean extensionApk = (Boolean) layerElement
                                        .get("LayerIsExtensionApk");
                                if (extensionApk) {
                                    layer.setImageLocation(AnimationConfig.LocationResources.In_expansion_files);
                                }
                            }

                            if (layerElement.containsKey("LayerTrackingPointsFilename")) {
                                layer.setTrackingPointsFilename((String) layerElement.get("LayerTrackingPointsFilename"));
                            }

                            if (id != null) {
                                mapLayers.put(id, layer);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Parseo los archivos con los tracking points que se definieron en los layers para tenerlos a mano.
                if (mapLayers.values() != null) {
                    // Runs only after all layers are stored. An exception from any layer ends this
                    // loop, leaving later layers without parsed tracking points.
                    for (Layer layer : mapLayers.values()) {
                        trackinPointsParser.parse(layer);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns each element of the achievements array into an `AchievementInfo`. Each element must be
     * an `NSDictionary`; any other type makes the cast throw, and nothing here catches it. Without
     * an array, the empty list from `init` stays in place.
     */
    private static void escarbarEnMapLogros() {
        if (rootAchievementsInfoDict != null) {
        	listAchievementInfo = new ArrayList<>();
            for (NSObject dic : rootAchievementsInfoDict.getArray()) {
            	listAchievementInfo.add(new AchievementInfo((NSDictionary) dic));
            }
        }
    }

    /**
     * Returns null when the object is not a map or a field has the wrong type; otherwise it
     * returns a song with every location set to the entry's location. Missing fields are simply
     * left unset.
     */
    @SuppressWarnings("unchecked")
    private static Song processSong(Object s, AnimationConfig.LocationResources soundLocation) {
        Song song = null;
        try{
            Map<String, Object> songObject = (Map<String, Object>) s;
            if (songObject != null) {
                song = new Song();
                if (songObject.containsKey("TESongNum")) {
                    song.setSongNum((Integer) songObject.get("TESongNum"));
                }
                if (songObject.containsKey("TESongPath")) {
                    song.setSongPath((String) songObject.get("TESongPath"));
                }
                if (songObject.containsKey("TESongAnimation")) {
                    song.setSongAnimation((String) songObject.get("TESongAnimation"));
                }
                song.setSoundLocation(soundLocation);
            }
        }catch(Exception e){
            e.printStackTrace();
            song = null;
        }
        return song;
    }

    /**
     * Never returns null. Non-string elements are dropped silently and null elements are kept.
     */
    @SuppressWarnings("unchecked")
    private static List<String> processAnimations(List<Object> animations) {
        List<String> pianoAnimations = new ArrayList<>();
        if(animations != null && animations.size() > 0){
            for(Object a : animations){
                try{
                    String anim = (String)a;
                    pianoAnimations.add(anim);
                }catch(Exception e){
                }
            }
        }
        return pianoAnimations;
    }

    /**
     * Builds a key for every entry that has `TEKeyNum`. Sound paths and animations are read per
     * mode, but only for modes present in `mapPianosMode`: with modes "normal" and "fun", a
     * `TESoundPath` of {"normal":"a","other":"b"} sets only "normal". A malformed entry is printed
     * and skipped.
     */
    @SuppressWarnings("unchecked")
    private static List<PianoKey> processPianoKeys(List<Map<String, Object>> keys, AnimationConfig.LocationResources soundLocation, Map<String, PianoMode> mapPianosMode) {
        List<PianoKey> pianoKeys = new ArrayList<>();
        if (keys != null && keys.size() > 0) {
            for (Map<String, Object> key : keys) {
                try{
                    if(key.containsKey("TEKeyNum")){
                        PianoKey pianoKey = new PianoKey();
                        pianoKey.setSoundLocation(soundLocation);

                        int keyNum = (Integer)key.get("TEKeyNum");
                        // A negative key number still produces a key, with only its sound location
                        // set.
                        if(keyNum >= 0){
                            pianoKey.setNumTecla(keyNum);
                            if(key.containsKey("TEKeyLeft")){
                                pianoKey.setKeyLeft(((Double)key.get("TEKeyLeft")).floatValue());
                            }

                            if(key.containsKey("TEKeyTop")){
                                pianoKey.setKeyTop(((Double)key.get("TEKeyTop")).floatValue());
                            }

                            if(key.containsKey("TEKeyWidth")){
                                pianoKey.setKeyWidthFactor(((Double)key.get("TEKeyWidth")).floatValue());
                            }

                            if(key.containsKey("TEKeyHeight")){
                                pianoKey.setKeyHeightFactor(((Double)key.get("TEKeyHeight")).floatValue());
                            }

                            if(key.containsKey("TESoundPath")){
                                Map<String, Object> soundPathPlist = (Map<String, Object>)key.get("TESoundPath");
                                if(soundPathPlist != null && mapPianosMode != null){
                                    Iterator<Map.Entry<String, PianoMode>> it = mapPianosMode.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, PianoMode> entry = it.next();
                                        if(soundPathPlist.containsKey(entry.getKey())){
                                            pianoKey.setSoundPath(entry.getKey(), (String)soundPathPlist.get(entry.getKey()));
                                        }
                                    }
                                }
                            }

                            if(key.containsKey("TEAnimation")){
                                Map<String, Object> animationPlist = (Map<String, Object>)key.get("TEAnimation");
                                if(animationPlist != null && mapPianosMode != null){
                                    Iterator<Map.Entry<String, PianoMode>> it = mapPianosMode.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, PianoMode> entry = it.next();
                                        if(animationPlist.containsKey(entry.getKey())){
                                            pianoKey.setAnimation(entry.getKey(), (String)animationPlist.get(entry.getKey()));
                                        }
                                    }
                                }
                            }

                            if(key.containsKey("TEPressedImageName")){
                                pianoKey.setPressedImageName((String)key.get("TEPressedImageName"));
                            }

                            if(key.containsKey("TENotPressedImageName")){
                                pianoKey.setNotPressedImageName((String)key.get("TENotPressedImageName"));
                            }
                        }
                        pianoKeys.add(pianoKey);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return pianoKeys;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect the cache. A new empty
     * list is returned when the name is unknown.
     */
    public static List<Song> getSoundList(String listName) {
        List<Song> soundList = new ArrayList<>();
        if (mapSounds != null && mapSounds.containsKey(listName)) {
            soundList = mapSounds.get(listName);
        }
        return soundList;
    }

    /**
     * Null when the name is unknown or no pianos were parsed.
     */
    public static PianoData getPiano(String pianoName) {
        PianoData piano = null;
        if (mapPianos != null && mapPianos.size() > 0) {
            piano = mapPianos.get(pianoName);
        }
        return piano;
    }

    /**
     * Replaces any config with the same name. It requires `init` to have created the map.
     */
    public static void addAnimationToCache(AnimationConfig anim) {
        mapAnimationConfig.put(anim.getAnimationName(), anim);
    }

    /**
     * Returns the live map, not a copy.
     */
    public static Map<String, AnimationConfig> getListAnimationConfig() {
        return mapAnimationConfig;
    }

    /**
     * Null for a null name, an unknown name, or before `init`.
     */
    public static AnimationConfig obtenerAnimacion(String anim) {
        AnimationConfig resul = null;
        if (mapAnimationConfig != null && anim != null) {
            if (mapAnimationConfig.containsKey(anim)) {
                resul = mapAnimationConfig.get(anim);
            }
        }
        return resul;
    }

    /**
     * Flattens the children of every layout, in layout order.
     */
    public static List<ImageView> getPianoButtonList(List<ViewGroup> pianoLayouts) {
        List<ImageView> buttonList = new ArrayList<>();
        if (pianoLayouts != null && pianoLayouts.size() > 0) {
            for (ViewGroup pianoLayout : pianoLayouts) {
                buttonList.addAll(getPianoButtonList(pianoLayout));
            }
        }
        return buttonList;
    }

    /**
     * Each child must be an `ImageView`; other children are skipped with a printed trace.
     */
    public static List<ImageView> getPianoButtonList(ViewGroup pianoLayout) {
        List<ImageView> buttonList = new ArrayList<>();
        if (pianoLayout != null) {
            int childNum = pianoLayout.getChildCount();
            for (int i = 0; i < childNum; i++) {
                try {
                    ImageView img = (ImageView) pianoLayout.getChildAt(i);
                    buttonList.add(img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return buttonList;
    }

    /**
     * Finds the animation's playing mode, then returns the first zone in that mode's list whose
     * animation name matches. For example, with mode "DefaultMode" holding zones for "jump" and
     * "wave", asking for "wave" returns the second zone. Returns null when the name, config, mode
     * or match is missing.
     */
    public static TouchZone getTouchZone(String animationName) {
        TouchZone touchZone = null;
        if (animationName != null && animationName.length() > 0) {
            if (touchZonesMap != null && touchZonesMap.size() > 0) {
                AnimationConfig animConfig = obtenerAnimacion(animationName);
                if (animConfig != null) {
                    String playingModeName = animConfig.getPlayingModeName();
                    if (playingModeName != null) {
                        List<TouchZone> touchZones = touchZonesMap.get(playingModeName);
                        if (touchZones != null) {
                            boolean enc = false;
                            int tam = touchZones.size();
                            for (int i = 0; i < tam && !enc; i++) {
                                TouchZone tz = touchZones.get(i);
                                if (tz != null) {
                                    String aName = tz.animationName;
                                    if (aName.equals(animationName)) {
                                        touchZone = tz;
                                        enc = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return touchZone;
    }

    /**
     * Parses the zips lazily if the map was cleared or never built. When `mapParser` is still null
     * that parse produces an empty map, so the result is null.
     */
    public static ZipData getZipData(Long id) {

        ZipData res = null;
        if (id != null) {
            if (mapZips == null) {
                escarbarEnMapZips();
            }
            if (mapZips != null) {
                if (mapZips.containsKey(id)) {
                    res = mapZips.get(id);
                }
            }
        } else {
            res = null;
        }

        return res;
    }

    /**
     * The 16000 fallback applies only before `escarbarConfig`; after it runs, a missing key gives
     * 22050.
     */
    public static Integer getRecorderSampleRate() {
        Integer result = 16000;
        if (recorderSampleRate != null) {
            result = recorderSampleRate;
        }
        return result;
    }

    public static Integer getPlayerSampleRate() {
        Integer result = 22050;
        if (playerSampleRate != null) {
            result = playerSampleRate;
        }
        return result;
    }

    /**
     * Ignored when the id is null or the map has not been created yet.
     */
    public static void setZipData(Long id, ZipData zip) {
        if (id != null && mapZips != null) {
            mapZips.put(id, zip);
        }
    }

    /**
     * Standard OBB folder layout: external storage root, then `/Android/obb/` and the package
     * name.
     */
    public static String getApkExtensionFolder(Context context) {
        return Environment.getExternalStorageDirectory() + "/Android/obb/" + context.getPackageName();
    }

    /**
     * Builds the standard main expansion name; for example version code 7 gives
     * `main.7.<package>.obb` inside that folder. The first result is cached for all later calls.
     */
    public static String getApkExtensionFilePath(Context context) {
        if (apkExpansionFilePath == null) {
            apkExpansionFilePath = getApkExtensionFolder(context) + "/main." + extensionApkVersionCode + "." + context.getPackageName() + ".obb";
        }
        return apkExpansionFilePath;
    }

    /**
     * Opens the OBB once and reuses it. If opening throws `IOException`, the field stays null and
     * the next call tries again.
     */
    public static ZipResourceFile getApkExtensionFile(Context context) throws IOException {
        if (apkExtensionFile == null) {
            apkExtensionFile = new ZipResourceFile(getApkExtensionFilePath(context));
        }
        return apkExtensionFile;
    }

    /**
     * Copies a single expansion entry to `BASE_EXTERNAL_STORAGE_PATH` plus the entry path on first
     * use, and afterwards returns the existing file without rewriting it. When the entry is not
     * found and the stream is null, the path is returned but no file is written.
     */
    public static String getExpansionApkAbsolutePath(Context context, String path) throws IOException, FileNotFoundException {
        InputStream inputStream = getApkExtensionFile(context).getInputStream(path);
        try {
            String absolutePath = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + path;
            File tempFile = new File(absolutePath);
            if (!tempFile.exists()) {
                // File does not exist the first time, so the data is written to that file and the absolute path is returned.
                String directoryPath = absolutePath.substring(0, absolutePath.lastIndexOf("/"));
                File directoryFile = new File(directoryPath);
                if (!directoryFile.exists()) {
                    directoryFile.mkdirs();
                }
                if (inputStream != null) {
                    FileOutputStream fileOutStream = new FileOutputStream(tempFile);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int length = 0;
                    // Copies in 16 KiB chunks until `read` returns -1 at end of stream.
                    while ((length = inputStream.read(buffer)) != -1) {
                        fileOutStream.write(buffer, 0, length);
                    }
                    fileOutStream.close();
                    return absolutePath;
                }
            }
            return absolutePath;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }


    /**
     * Returns the live map, not a copy.
     */
    public static Map<String, List<Song>> getMapSounds() {
        return mapSounds;
    }

    public static void setMapSounds(Map<String, List<Song>> newMapSounds) {
        mapSounds = newMapSounds;
    }

    public static Map<String, PianoData> getMapPianos() {
        return mapPianos;
    }

    public static void setMapPianos(Map<String, PianoData> mapPianos) {
        PlayingData.mapPianos = mapPianos;
    }

    /**
     * Counts every level generated since class load, summed across speaking animations and across
     * `init` calls.
     */
    public static int getSpeakingLevels() {
        return speakingLevels;
    }

    /**
     * The only way to bring the cumulative count back to zero.
     */
    public static void setSpeakingLevels(int speakingLevels) {
        PlayingData.speakingLevels = speakingLevels;
    }

    public static Map<String, List<TouchZone>> getTouchZones() {
        return touchZonesMap;
    }

    public static void setTouchZones(Map<String, List<TouchZone>> touchZonesMap) {
        PlayingData.touchZonesMap = touchZonesMap;
    }

    public static Map<Long, ZipData> getMapZips() {
        return mapZips;
    }

    public static void setMapZips(Map<Long, ZipData> mapZips) {
        PlayingData.mapZips = mapZips;
    }

    /**
     * 0 unless some animation entry had `TEMaxIdle`.
     */
    public static int getMaxIdle() {
        return maxIdle;
    }

    public static String getFrameStringFormat() {
        return frameStringFormat;
    }

    public static void setFrameStringFormat(String frameStringFormat) {
        PlayingData.frameStringFormat = frameStringFormat;
    }

    /**
     * Null before `escarbarConfig`. Changing it later does not alter frame rates already stored on
     * animation configs.
     */
    public static Integer getMaxFPS() {
        return maxFPS;
    }

    public static void setMaxFPS(Integer maxFPS) {
        PlayingData.maxFPS = maxFPS;
    }

    /**
     * Null means the plist set no limit.
     */
    public static Integer getMaxUsageBeforeRate() {
        return maxUsageBeforeRate;
    }

    public static void setMaxUsageBeforeRate(Integer maxUsageBeforeRate) {
        PlayingData.maxUsageBeforeRate = maxUsageBeforeRate;
    }

    public static Map<String, PlayingMode> getPlayingModesMap() {
        return playingModesMap;
    }

    public static void setPlayingModesMap(Map<String, PlayingMode> playingModesMap) {
        PlayingData.playingModesMap = playingModesMap;
    }

    /**
     * 0 when the plist has no `TEPitch`.
     */
    public static Float getPitch() {
        return pitch;
    }

    public static void setPitch(Float pitch) {
        PlayingData.pitch = pitch;
    }

    /**
     * These sizes stay null unless the plist provided them.
     */
    public static Long getSizeLow() {
        return sizeLow;
    }

    public static void setSizeLow(Long sizeLow) {
        PlayingData.sizeLow = sizeLow;
    }

    public static Long getSizeMedium() {
        return sizeMedium;
    }

    public static void setSizeMedium(Long sizeMedium) {
        PlayingData.sizeMedium = sizeMedium;
    }

    public static Long getSizeHigh() {
        return sizeHigh;
    }

    public static void setSizeHigh(Long sizeHigh) {
        PlayingData.sizeHigh = sizeHigh;
    }

    public static int getVersionLow() {
        return versionLow;
    }

    public static void setVersionLow(int versionLow) {
        PlayingData.versionLow = versionLow;
    }

    public static int getVersionMedium() {
        return versionMedium;
    }

    public static void setVersionMedium(int versionMedium) {
        PlayingData.versionMedium = versionMedium;
    }

    public static int getVersionHigh() {
        return versionHigh;
    }

    public static void setVersionHigh(int versionHigh) {
        PlayingData.versionHigh = versionHigh;
    }

    public static List<TouchZone> getTouchesList() {
        return touchesList;
    }

    /**
     * Keeps the global zones whose `isValid` accepts the name. Returns an empty list when nothing
     * matches or before parsing.
     */
    public static List<TouchZone> getTouchesListByAnimationName(String animationName) {
        List<TouchZone> result = new ArrayList<>();
        if (touchesList != null && touchesList.size() > 0) {
            for (TouchZone z : touchesList) {
                if (z.isValid(animationName)) {
                    result.add(z);
                }
            }
        }
        return result;
    }

    public static void setTouchesList(List<TouchZone> touchesList) {
        PlayingData.touchesList = touchesList;
    }

    public static TouchZoneFactory getTouchZoneFactory() {
        return touchZoneFactory;
    }

    /**
     * Must be called before `parseConfig` if it replaces the factory given to `init`.
     */
    public static void setTouchZoneFactory(TouchZoneFactory touchZoneFactory) {
        PlayingData.touchZoneFactory = touchZoneFactory;
    }

    /**
     * Returns the live map of layers, keyed by `LayerId`.
     */
    public static Map<String, Layer> getMapLayers() {
        return mapLayers;
    }

    //=====
    private static TouchZoneFactory touchZoneFactory;

    public static int getExtensionApkVersionCode() {
        return extensionApkVersionCode;
    }

    /**
     * Does not change an OBB path that `getApkExtensionFilePath` has already cached.
     */
    public static void setExtensionApkVersionCode(int extensionApkVersionCode) {
        PlayingData.extensionApkVersionCode = extensionApkVersionCode;
    }

    public static Map<Integer, Integer> getInterstitialSessionEvents() {
        return interstitialSessionEvents;
    }

    public static void setInterstitialSessionEvents(Map<Integer, Integer> interstitialSessionEvents) {
        PlayingData.interstitialSessionEvents = interstitialSessionEvents;
    }

	/**
	 * Null before `init`, then empty until `parseConfig` fills it from the achievements array.
	 */
	public static List<AchievementInfo> getListAchievementInfo() {
		return listAchievementInfo;
	}

	public static void setListAchievementInfo(List<AchievementInfo> listAchievementInfo) {
		PlayingData.listAchievementInfo = listAchievementInfo;
	}

	public static Boolean getIsOldVersionTouchZones() {
		return isOldVersionTouchZones;
	}

	/**
	 * Unboxed into a primitive field, so passing null throws `NullPointerException`.
	 */
	public static void setIsOldVersionTouchZones(Boolean isOldVersionTouchZones) {
		PlayingData.isOldVersionTouchZones = isOldVersionTouchZones;
	}

}
