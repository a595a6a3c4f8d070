package com.gi.androidutilities.ads.analytics;

import android.app.Activity;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

/**
 * One shared manager per analytics service; screens report their start and stop to it. No
 * analytics SDK is bundled, so the visits are written to the log.
 */
public class AnalyticsManager {

	public enum AnalyticsType { Google }

	private static final String TAG = "AnalyticsManager";
	/**
	 * EnumMap keeps one manager per type, keyed by the type itself.
	 */
	private static final Map<AnalyticsType, AnalyticsManager> managers = new EnumMap<AnalyticsType, AnalyticsManager>(AnalyticsType.class);

	private final AnalyticsType type;

	private AnalyticsManager(AnalyticsType type) {
		this.type = type;
	}

	/**
	 * Synchronized so two threads asking for the same type at once still share a single manager.
	 */
	public static synchronized AnalyticsManager sharedAnaliticsManager(AnalyticsType type) {
		AnalyticsManager manager = managers.get(type);
		if (manager == null) {
			manager = new AnalyticsManager(type);
			managers.put(type, manager);
		}
		return manager;
	}

	public void onStart(Activity activity) {
		Log.d(TAG, type + ": start " + activity.getClass().getSimpleName());
	}

	public void onStop(Activity activity) {
		Log.d(TAG, type + ": stop " + activity.getClass().getSimpleName());
	}
}
