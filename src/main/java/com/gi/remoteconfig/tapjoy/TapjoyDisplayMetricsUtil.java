/*
 * Reads the default display's metrics and the resources' configuration once, in the constructor.
 * The getters then report screen density and the screen size class from those stored values.
 */
package com.gi.remoteconfig.tapjoy;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class TapjoyDisplayMetricsUtil {
	
	private Context context;
	private DisplayMetrics metrics;
	private Configuration configuration;
	
	public TapjoyDisplayMetricsUtil(Context theContext) {
		context = theContext;
		metrics = new DisplayMetrics();
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		
		configuration = context.getResources().getConfiguration();
	}
	
	public int getScreenDensity() {
		
		return metrics.densityDpi;
	}
	
	public int getScreenLayoutSize() {
		// Masking keeps only the size bits, so other screenLayout flags, such as long-screen or
		// layout direction, don't change the returned size class.
		return configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
}
