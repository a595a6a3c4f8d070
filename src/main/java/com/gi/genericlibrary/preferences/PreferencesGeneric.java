package com.gi.genericlibrary.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * This class makes generic the persistence of data.
 * 
 */
public class PreferencesGeneric {

	/**
	 * These defaults are public and not final, so changing one changes what every getter returns
	 * for a missing key.
	 */
	public static boolean DEFAULT_VALUE_BOOLEAN = false;
	public static long DEFAULT_VALUE_LONG = 0;
	public static int DEFAULT_VALUE_INT = 0;
	public static String DEFAULT_VALUE_STRING = "";

	/**
	 * Obtain a boolean preference by a key from a preference file, if not exist
	 * the key, return false
	 * 
	 * @param context
	 * @param nameFilePreference
	 * @param namePreference
	 *            of parameters
	 * @return boolean
	 */
	public static boolean getPreferenceBoolean(Context context, String nameFilePreference, String namePreference) {
		// Every accessor opens the named file with MODE_PRIVATE, so the file is shared only within
		// this app.
		SharedPreferences settings = context.getSharedPreferences(nameFilePreference, Context.MODE_PRIVATE);
		boolean value = settings.getBoolean(namePreference, DEFAULT_VALUE_BOOLEAN);
		return value;
	}

	/**
	 * Save boolean preference by a key to a preference file
	 * 
	 * @param context
	 * @param nameFilePreference
	 * @param namePreference
	 * @param valueboolean
	 */
	public static void setPreferenceBoolean(Context context, String nameFilePreference, String namePreference, boolean valueboolean) {
		SharedPreferences settings = context.getSharedPreferences(nameFilePreference, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(namePreference, valueboolean);
		// commit() writes synchronously, so callers on the main thread wait on disk; its boolean
		// result is discarded.
		editor.commit();
	}

	/**
	 * Obtain a int preference by a key from a preference file, if not exist the
	 * key, return 0
	 * 
	 * @param context
	 * @param nameFilePreference
	 * @param namePreference
	 *            of parameters
	 * @return int
	 */
	public static int getPreferenceInt(Context context, String nameFilePreference, String namePreference) {
		SharedPreferences settings = context.getSharedPreferences(nameFilePreference, Context.MODE_PRIVATE);
		int value = settings.getInt(namePreference, DEFAULT_VALUE_INT);
		return value;
	}

	/**
	 * Save int preference by a key to a preference file
	 * 
	 * @param context
	 * @param nameFilePreference
	 * @param namePreference
	 * @param valueInt
	 */
	public static void setPreferenceInt(Context context, String nameFilePreference, String namePreference, int valueInt) {
		SharedPreferences settings = context.getSharedPreferences(nameFilePreference, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(namePreference, valueInt);
		editor.commit();
	}

	/***
	 * 
	 * Deletes a key-value from a preference file.
	 * 
	 * @param context
	 * @param nameFilePreference
	 * @param namePreference
	 */
	public static void deletePreference(Context context, String nameFilePreference, String namePreference) {
		SharedPreferences settings = context.getSharedPreferences(nameFilePreference, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Removing a missing key is harmless; later getters return the defaults.
		editor.remove(namePreference);
		editor.commit();
	}

	/***
	 * 
	 * Method to get the value of a String type in the Preferences file.
	 * 
	 * @param context
	 * @param nameFilePreference
	 * @param namePreference
	 * 
	 * @return value
	 */

	public static String getPreferenceString(Context context, String nameFilePreference, String namePreference) {
		SharedPreferences settings;
		settings = context.getSharedPreferences(nameFilePreference, Context.MODE_PRIVATE);
		// A missing key yields "", so a stored empty string cannot be told apart from an absent
		// one.
		String value = settings.getString(namePreference, DEFAULT_VALUE_STRING);
		return value;
	}

	/***
	 * 
	 * Method to save the value of a String type in the Preferences file.
	 * 
	 * @param context
	 * @param nameFilePreference
	 * @param namePreference
	 * @param valueString
	 * 
	 */
	public static void setPreferenceString(Context context, String nameFilePreference, String namePreference, String valueString) {
		SharedPreferences settings;
		settings = context.getSharedPreferences(nameFilePreference, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(namePreference, valueString);
		editor.commit();
	}

	/***
	 * Method to get the value of a Long type in the Preferences file.
	 * 
	 * @param context
	 * @param nameFilePreference
	 * @param namePreference
	 * @return value
	 */
	public static long getPreferenceLong(Context context, String nameFilePreference, String namePreference) {
		SharedPreferences settings;
		settings = context.getSharedPreferences(nameFilePreference, Context.MODE_PRIVATE);
		long value = settings.getLong(namePreference, DEFAULT_VALUE_LONG);
		return value;
	}

	/***
	 * 
	 * Method to save the value of a Long type in the Preferences file.
	 * 
	 * @param context
	 * @param nameFilePreference
	 * @param namePreference
	 * @param valueLong
	 * 
	 */
	public static void setPreferenceLong(Context context, String nameFilePreference, String namePreference, long valueLong) {
		SharedPreferences settings;
		settings = context.getSharedPreferences(nameFilePreference, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(namePreference, valueLong);
		editor.commit();
	}

	/***
	 * Get all Preferences
	 * 
	 * @param context
	 * @param nameFilePreference
	 * 
	 * @return Map<String,Object> mapPreferences
	 */
	public static Map<String, Object> getAllPreferences(Context context, String nameFilePreference) {
		SharedPreferences settings = context.getSharedPreferences(nameFilePreference, Context.MODE_PRIVATE);
		Map<String, ?> preferences = settings.getAll();
		// Unchecked cast of the map returned by getAll(); values may be Boolean, Integer, Long,
		// Float, String or Set, so callers must check types.
		Map<String, Object> mapPreferences = (Map<String, Object>) preferences;
		return mapPreferences;
	}

}
