/*
 * Extends the stored push registration data with a list of tokens, each pairing an id with the
 * name of its own shared-preferences file. Saving writes the token ids joined by "_", one entry
 * per id holding its file name, and a flag saying whether any tokens exist; loading reads the
 * tokens back only when that flag is set. Registration POST data gains a teams parameter built by
 * reading each token's file and listing every key whose value is Boolean true.
 */
package com.gi.pushlibrary.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.gi.genericlibrary.preferences.PreferencesGeneric;
import com.gi.androidutilities.util.log.LogUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C2DMDataTokens extends C2DMData {
	/******************************************
	 * Constants
	 ******************************************/
	/* Tag Preferences */
	public static final String ID_TOKENS = "tokens";
	public static final String HAS_TOKENS = "hasTokens";
	public static final String SEPARATOR_TOKENS = "_";
	public static final String TEAMS = "teams";
	
	/******************************************
	 * Attributes
	 ******************************************/
	private List<Token> listTokens;
	private boolean hasTooken;
	
	/******************************************
	 * Methods
	 ******************************************/
	/**
	 * Constructor
	 */
	public C2DMDataTokens(Context context) {
		// The superclass constructor calls loadFromPreferences(Context), which this class
		// overrides, so the base fields and the tokens are already loaded before the next line
		// runs.
		super(context);
		// Passing false reloads only the tokens, so the base fields are not read a second time.
		loadFromPreferences(context, false);
	}
	
	
	public C2DMDataTokens(NotificationData notificationData, String uid,
			String timeZoneId, String langIsoCode, String firmware,
			String model, String registrationId, String versionId,
			String senderMail, String senderID, Token tooken, boolean pushEnabled, boolean hasTooken) {
		super(notificationData, uid, timeZoneId, langIsoCode, firmware, model, registrationId, versionId, senderMail, senderID, pushEnabled);
		this.listTokens = new ArrayList<Token>();
		this.listTokens.add(tooken);
		this.hasTooken = hasTooken;
	}
	public C2DMDataTokens(NotificationData notificationData, String uid,
			String timeZoneId, String langIsoCode, String firmware,
			String model, String registrationId, String versionId,
			String senderMail, String senderID, List<Token> listTokens, boolean pushEnabled, boolean hasTooken) {
		super(notificationData, uid, timeZoneId, langIsoCode, firmware, model, registrationId, versionId, senderMail, senderID, pushEnabled);
		// The list is kept as given, so later changes to the caller's list show up here.
		this.listTokens = listTokens;
		this.hasTooken = hasTooken;
	}

	public String buildRegisterRequestURL(Context context) {
		String url = super.buildRegisterRequestURL(context);

		return url;
	}

	public void saveToPreferences(Context context) {
		super.saveToPreferences(context);
		LogUtility.d("Save","Save To Preferences");
		
		// Tokens with ids "a" and "b" are stored as "a_b"; an empty or null list stores "".
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE,
				ID_TOKENS, buildPreferenceIdTeams());
		
		savePreferenceNameFileAsociateToToken(context);
		
		// The flag comes from the list, not from hasTooken, and it decides whether loading reads
		// the tokens at all.
		PreferencesGeneric.setPreferenceBoolean(context, NAME_FILE_PREFERENCE,
				HAS_TOKENS, listTokens != null && !listTokens.isEmpty());
	}

	public void loadFromPreferences(Context context) {
		this.loadFromPreferences(context, true);
	}
	
	public String buildRegisterRequestPOSTData(Context context) {

		StringBuilder sb = new StringBuilder(super.buildRegisterRequestPOSTData(context));
		
		String stringPostData = buildStringPostDataTeams(context);
		
		// With no selected entries the parameter is still sent, as teams=_.
		if(stringPostData != null){
			sb.append("&" + TEAMS + "=" + stringPostData);
		}else{
			sb.append("&" + TEAMS + "=" + SEPARATOR_TOKENS);
		}

		return sb.toString();
	}
	
	public String buildUnregisterRequestURL() {
		String url = super.buildUnregisterRequestURL();
		
		return url;
	}


	/******************************************
	 * Private Methods
	 ******************************************/
	/**
	 * Method to load all preferences required by the notification library from
	 * the shared preferences of the application
	 * 
	 * @param context Application context
	 * @param loadPreferenceSuper Indicator to load the superclass preferences
	 */
	public void loadFromPreferences(Context context, boolean loadPreferenceSuper) {
		if(loadPreferenceSuper) {
			super.loadFromPreferences(context);
		}
		List<String> listIdTokens;
		String nameFilePreference;

		boolean hasTokens = PreferencesGeneric.getPreferenceBoolean(context, NAME_FILE_PREFERENCE,
				HAS_TOKENS);
		if (hasTokens) {
			// Gets token id and name file tokens
			String tokens = PreferencesGeneric.getPreferenceString(context,
					NAME_FILE_PREFERENCE, ID_TOKENS);
			// If the flag is set but the id string is missing, the object is marked as not stored.
			if (tokens != null && !tokens.equals(PreferencesGeneric.DEFAULT_VALUE_STRING)) {
				tokens = tokens.replace(File.separator, "");
				// Ids must not contain "_" or the path separator: "a_b" splits into "a" and "b",
				// and any separator character is removed first.
				listIdTokens = Arrays.asList(tokens.split(SEPARATOR_TOKENS));
				listTokens = new ArrayList<Token>();
				for(String idToken: listIdTokens){
					// Each id is also a key in the same preference file, and its value is the name
					// of that token's own file.
					nameFilePreference = PreferencesGeneric.getPreferenceString(context, NAME_FILE_PREFERENCE, idToken);
					listTokens.add(new Token(idToken, nameFilePreference));
				}
			} else {
				this.existsInPreferences = false;
			}
		}
	}
	
	/**
	 * Method to build the preference string with all token id data from
	 * @return the string id token values separated with "_"
	 */
	private String buildPreferenceIdTeams(){
		StringBuilder teams = new StringBuilder();
		// Ids are joined without a trailing separator, and the result is the same string that
		// loading splits.
		if(listTokens != null && listTokens.size() > 0){
			teams.append(listTokens.get(0).getId());
			for(int i = 1; i < listTokens.size(); i++) {
				teams.append(SEPARATOR_TOKENS+listTokens.get(i).getId());
			}
		}
		return teams.toString();
	}
	
	/**
	 * Saves token id and preference file associate iterating ower token list  
	 * @param context Application context
	 */
	private void savePreferenceNameFileAsociateToToken(Context context){
		if(listTokens != null){
			for(Token token: listTokens){
				PreferencesGeneric.setPreferenceString(
						context, 
						NAME_FILE_PREFERENCE,
						token.getId(), 
						token.getNameFilePreference());
			}
		}
		
	}
	
	/**
	 * Method that builds the string POST data
	 * @param context Application content
	 * @return The string with POST data
	 */
	private String buildStringPostDataTeams(Context context) {
		String stringPostData = null;
		String idTeam;
		SharedPreferences preference;
		HashMap<String, Object> values;
		if(listTokens != null){
			try {
				for(Token token: listTokens){
					// Tokens with a null or empty file name add nothing to the POST data.
					if(token.getNameFilePreference() != null && !token.getNameFilePreference().equals("")){
						preference = context.getSharedPreferences(token.getNameFilePreference(), Context.MODE_PRIVATE);
						values = (HashMap<String, Object>) preference.getAll();
						for (Map.Entry<String, Object> entry2 : values.entrySet()) {
							idTeam = entry2.getKey();
							// Only entries whose value is Boolean true count. For example, if
							// token "a" has t1=true and t2=false and token "b" has x=true, the
							// result is "a-t1,b-x", though the key order inside one file depends
							// on the map.
							if ((entry2.getValue() instanceof Boolean) && (Boolean)entry2.getValue()) {
								if (stringPostData == null) 
									stringPostData = token.getId() + "-" + idTeam;
								else 
									stringPostData += "," + token.getId() + "-" + idTeam;
							}
						}
					}
				}
			}catch(Exception e){
				// An exception stops the loop, and the entries built up to that point are still
				// returned.
				e.printStackTrace();
			}
		}
		// Returns null when no entry was selected, and the caller then sends "_".
		return stringPostData;
	}

	public List<Token> getListTokens() {
		return listTokens;
	}


	public void setListTokens(List<Token> listTokens) {
		this.listTokens = listTokens;
	}

}
