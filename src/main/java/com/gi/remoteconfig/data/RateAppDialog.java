/*
 * Holds the rate-app dialog settings read from remote configuration, and also reads and writes a
 * persisted usage counter. The settings fields start at defaults (disabled, maxUsage 5, not
 * periodic, empty URL, null version) and are overwritten by the parser. The counter lives in
 * SharedPreferences, apart from these fields and from any instance.
 */
package com.gi.remoteconfig.data;

import android.content.Context;
import android.content.SharedPreferences;

public class RateAppDialog {
	
	public static final int DEFAULT_MAX_USAGE = 5;
	public static final int RATED = -1;

	private static final String SHARED_PREFERENCES_COUNTER_KEY = "rate_app_counter_key";
	private static final String SHARED_PREFERENCES_RATE_APP_DIALOG = "rate_app_dialog_prefs";

	/**
	 * Reads the counter from the private preferences file and returns 0 when no value has been
	 * stored yet.
	 */
	public int getCounter(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_RATE_APP_DIALOG, Context.MODE_PRIVATE);
		return preferences.getInt(SHARED_PREFERENCES_COUNTER_KEY, 0);
	}

	public void setCounter(Context context, int numCounter) {
		SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_RATE_APP_DIALOG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(SHARED_PREFERENCES_COUNTER_KEY, numCounter);
		// commit writes synchronously before returning; its boolean result is ignored here.
		editor.commit();
	}

	private Boolean dialogEnable = false;
	private Integer maxUsage = DEFAULT_MAX_USAGE;
	private Boolean isPeriodic = false;
	private String marketUrl = "";
	/**
	 * Has no default, so it stays null unless the parsed configuration supplies versionName.
	 */
	private Integer version;

	public Boolean getDialogEnable() {
		return dialogEnable;
	}
	public void setDialogEnable(Boolean dialogEnable) {
		this.dialogEnable = dialogEnable;
	}
	public Integer getMaxUsage() {
		return maxUsage;
	}
	public void setMaxUsage(Integer maxUsage) {
		this.maxUsage = maxUsage;
	}
	public Boolean getIsPeriodic() {
		return isPeriodic;
	}
	public void setIsPeriodic(Boolean isPeriodic) {
		this.isPeriodic = isPeriodic;
	}
	public String getMarketUrl() {
		return marketUrl;
	}
	public void setMarketUrl(String marketUrl) {
		this.marketUrl = marketUrl;
	}

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
