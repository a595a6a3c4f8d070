package com.gi.playinglibrary.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class CoinManager {
	
	private Activity activity;
	private SharedPreferences sharedPref;
	private static final String PREFERENCE_COINS = "preferenceCoins";
	private static final String COINS = "coins";
	private static CoinManager instance = null;

	/**
	 * The balance is kept in the shared "preferenceCoins" file opened here, whichever activity is
	 * used; the activity's own file is only read for a balance saved there by earlier versions.
	 */
	public CoinManager(Activity activity) {
		this.activity = activity;
		sharedPref = activity.getSharedPreferences(PREFERENCE_COINS,Context.MODE_PRIVATE);
	}
	
	public static CoinManager SharedCoinManager(Activity activity){
		if(instance == null) instance = new CoinManager(activity);
		return instance; 
		
	} 
	
	/**
	 * Read, add and write are not atomic, and there is no overflow check.
	 */
	public void updateCoins(int coins) {
		int actualCoins = getCoins();
		int updatedCoins = actualCoins + coins;
		setCoins(updatedCoins);
	}
	
	public int getCoins() {
		// A balance that was never saved reads as the one kept in the activity's own file by
		// earlier versions, or else as 750.
		int defaultValue = 750;
		return sharedPref.getInt(COINS, activity.getPreferences(Context.MODE_PRIVATE).getInt(COINS, defaultValue));
	}

	public void setCoins(int coins) {
		Editor editor = sharedPref.edit();
		editor.putInt(COINS, coins);
		editor.commit();
	}

}
