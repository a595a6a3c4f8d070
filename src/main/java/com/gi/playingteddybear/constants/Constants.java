/*
 * Holds app-wide values for the teddy bear app: animation clip names, UI mode and layout
 * identifiers, recording and playback tuning numbers, preference keys and storage paths. Most
 * members are compile-time constants. The path fields and the sound map stay null until init runs
 * and builds them from the device's external storage root, so init must be called before any of
 * them is read.
 */
package com.gi.playingteddybear.constants;

import android.os.Environment;

import com.gi.playinglibrary.core.constants.PlayingConstants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Constants extends PlayingConstants {

	public static final String GUITAR_NAME = "guitar";
	public static final String TRUMPET_NAME = "trumpet";
	public static final String PIANO_NAME = "Piano1";

	/**
	 * Mode codes are bytes running from 0x2 to 0x5, each distinct, so each can serve as a unique
	 * switch key.
	 */
	public static final byte UIMODE_GUITARRA			= 0x2;
	public static final byte UIMODE_TROMPETA			= 0x3;
	public static final byte UIMODE_BATERIA				= 0x4;
	public static final byte UIMODE_ECARD				= 0x5;
	
	public static final String PIANO_GUITAR_MODE		= "ModeGuitar";
	public static final String PIANO_TRUMPET_MODE		= "ModeTrumpet";
	public static final int MAX_CONSECUTIVE_ASKS 		= 2;
	public static final int MAX_CONSECUTIVE_CLICKS 		= 2;
	public static final int MAX_CONSECUTIVE_DANCE_LOOPS = 12;
	
	/**
	 * Each value is the exact clip name string and must match the animation data character for
	 * character. Constant names and values differ in places, e.g. ANIM_GRABAR_IN holds "Listen_In"
	 * and ANIM_SALUDO holds "Welcome", so search by value when tracing a clip.
	 */
	public static final String ANIM_ASK1 				= "Ask1";
	public static final String ANIM_ASK2 				= "Ask2";
	public static final String ANIM_BAILE_IN	 		= "Baile_In";
	public static final String ANIM_BAILE_LOOP	 		= "Baile_Loop";
	public static final String ANIM_BAILE_OUT	 		= "Baile_Out";
	public static final String ANIM_BATERIA_IN	 		= "Bateria_In";
	public static final String ANIM_BATERIA_OUT	 		= "Bateria_Out";
	public static final String ANIM_CAERSE 				= "Caerse";
	public static final String ANIM_DESPERTAR 			= "Despertar";
	public static final String ANIM_DORMIR 				= "Dormir_In";
	public static final String ANIM_ECARD_IN 			= "Ecard_In";
	public static final String ANIM_ECARD_OUT 			= "Ecard_Out";
	public static final String ANIM_ECARD_STAND 		= "Ecard_Stand";
	public static final String ANIM_ENFADARSE 			= "Enfadarse";
	public static final String ANIM_GRABAR_IN 			= "Listen_In";
	public static final String ANIM_GRABAR_OUT 			= "Listen_Out";
	public static final String ANIM_GUITAR_IN 			= "Guitar_In";
	public static final String ANIM_GUITAR_OUT 			= "Guitar_Out";
	public static final String ANIM_GUITAR_PLAY1 		= "Guitar_play1";
	public static final String ANIM_GUITAR_PLAY2 		= "Guitar_play2";
	public static final String ANIM_GUITAR_STAND 		= "Guitar_Stand";
	public static final String ANIM_HABLAR				= "Speaking";
	public static final String ANIM_IDLE 				= "Idle";
	public static final String ANIM_LEVANTARSE 			= "Levantarse";
	public static final String ANIM_LOADING 			= "Loading";
	public static final String ANIM_OJO_DER 			= "Ojo_der";
	public static final String ANIM_OJO_IZQ 			= "Ojo_izq";
	public static final String ANIM_REIR 				= "Reir";
	public static final String ANIM_SALUDO 				= "Welcome";
	public static final String ANIM_TAMBALEO 			= "Tambaleo";
	public static final String ANIM_TRUMPET_IN 			= "Trumpet_In";
	public static final String ANIM_TRUMPET_OUT 		= "Trumpet_Out";
	public static final String ANIM_TRUMPET_PLAY1 		= "Trumpet_Play1";
	public static final String ANIM_TRUMPET_PLAY2 		= "Trumpet_Play2";
	public static final String ANIM_TRUMPET_STAND 		= "Trumpet_Stand";
	/**
	 * START_AUTO_RECORD_AMPLITUDE (12000) is set well above MIN_AUTO_RECORD_AMPLITUDE (5000), so
	 * the two amplitude levels are distinct thresholds.
	 */
	public static final long MAX_AUTO_RECORD_TIME 		= 15000;
	public static final long MIN_AUTO_RECORD_AMPLITUDE 	= 5000;
	public static final long START_AUTO_RECORD_AMPLITUDE 	= 12000;
	public static final int MAX_LINEA 					= 15;
	public static final float VOICE_FRAMERATE 			= 1.4f;
	public static final float TALK_PITCH 				= 1.4f;
	public static final int TALK_SAMPLE_RATE 			= 10000;
	public static final int PLAYER_SAMPLE_RATE 			= 16000;

	/**
	 * Layout ids run from 0 to 6 with no gaps or repeats, so they fit switch cases or an array of
	 * seven entries; a new layout would take 7.
	 */
	public static final int LAYOUT_INSTRUMENTS 			= 0;
	public static final int LAYOUT_TALK 				= 1;
	public static final int LAYOUT_ECARD 				= 2;
	public static final int LAYOUT_VIDEO 				= 3;
	public static final int LAYOUT_DANCE 				= 4;
	public static final int LAYOUT_ASLEEP 				= 5;
	public static final int LAYOUT_IDLE 				= 6;

	/**
	 * These are mutable statics with no value until init, so reading any of them earlier yields
	 * null.
	 */
	public static String BASE_EXTERNAL_STORAGE_PATH;
	public static String PATH_VIDEO_SOUND 	= null;
	public static String PATH_VOICE 		= null;
	public static String PATH_ECARD 		= null;
	public static String PATH_VIDEO 		= null;
	public static String PATH_RECORD_SOUND 	= null;
	
	/**
	 * Stays null until mapSoundsInit runs, and each call to it replaces the map with a new empty
	 * one, dropping earlier entries.
	 */
	public static Map<Integer, String> mapSoundPaths = null;
		
	public final static String DIRECCION_MARKET = "https://play.google.com/store/apps/details?id=com.gi.playingteddybear";
	public static final String URL_FRIEND_COLLECTION = "http://friends.example/Playing/FriendCollection/friend_collection.json";
	public static final String URL_SONGS_PREFIX = "song_";
	
	public static final String TALKING_PREF = "talking_prefs";
	public static final String TALKING_SENSIBILITY_KEY = "talking_sensibility";
	/**
	 * Sensibility levels are symmetric around MEDIUM = 0, from VERY_LOW = -2 to VERY_HIGH = 2, so
	 * the stored preference is a signed step rather than an index.
	 */
	public static final int TALKING_SENSIBILITY_HIGH = 1;
	public static final int TALKING_SENSIBILITY_MEDIUM = 0;
	public static final int TALKING_SENSIBILITY_LOW = -1;
	public static final int TALKING_SENSIBILITY_VERY_HIGH = 2;
	public static final int TALKING_SENSIBILITY_VERY_LOW = -2;
	public static final long TALKING_MAX_OFFSET_DELTA = 6000;
	public static final long TALKING_MIN_OFFSET_DELTA = 1000;

	/**
	 * Derives every path from the external storage root. The folder is created only if it is
	 * missing. If mkdir fails, the base falls back to the root itself: with root R, the base is
	 * R/PlayingTeddyBear/ normally but R/ after a failed mkdir, and the paths below follow that
	 * choice.
	 */
	public static void init(){
		Constants.BASE_EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PlayingTeddyBear/"; 
		
		// Any exception in this block is printed and swallowed, which leaves the path fields null
		// while init still goes on to set up the sound map.
		try{
			File f = new File(Constants.BASE_EXTERNAL_STORAGE_PATH);
			if (!f.exists()){
				if (!f.mkdir()){
					// getParentFile drops the app folder, and the trailing slash is re-added
					// because the file names below are appended directly.
					Constants.BASE_EXTERNAL_STORAGE_PATH = f.getParentFile().getPath() + "/";
				}
			}
			
			Constants.PATH_ECARD = Constants.BASE_EXTERNAL_STORAGE_PATH + "tarjeta.jpg";
			// PATH_VIDEO and PATH_RECORD_SOUND end in a prefix (video_, voice_) rather than a
			// complete file name.
			Constants.PATH_VIDEO = Constants.BASE_EXTERNAL_STORAGE_PATH + "video_";
			// Unlike the other paths, the voice file sits at the storage root, not under the base
			// folder, so it is unaffected by the mkdir fallback.
			Constants.PATH_VOICE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/voice.wav";
			Constants.PATH_RECORD_SOUND = Constants.BASE_EXTERNAL_STORAGE_PATH + "voice_";
			Constants.PATH_VIDEO_SOUND = Constants.BASE_EXTERNAL_STORAGE_PATH + "sound.wav";
		}catch (Exception e) {e.printStackTrace();}
		
		Constants.mapSoundsInit();
	}

	public static void mapSoundsInit(){
		Constants.mapSoundPaths = new HashMap<Integer, String>();
	}
}
