package com.gi.playinglibrary.core.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.gi.playinglibrary.R;

/**
 *  Dialog that asks the user to rate the app.
 *	Can be disabled using setDialogEnabled method
 */
public class RateAppDialog extends Dialog {

	public static final int DEFAULT_MAX_USAGE = 1;
	public static final int RATED = -1;
	
	private static final String SHARED_PREFERENCES_COUNTER_KEY = "rate_app_counter_key";
	private static final String SHARED_PREFERENCES_DIALOG_ENABLED = "dialog_enabled";
	private static final String SHARED_PREFERENCES_RATE_APP_DIALOG = "rate_app_dialog_prefs";
	
	/**
	 * Indicates the conditions whereby the Dialog must be shown. <br><br>
	 * If <b>isPeriodic</b> is <b>true</b>, the Dialog will be shown every <b>maxUsage</b> times the user plays.<br><br>
	 * If <b>isPeriodic</b> is <b>false</b>, the Dialog will be shown only one time after <b>maxUsage</b> times the user plays.<br><br>
	 * Default is: 1 
	 */
	private Integer maxUsage;
	/**
	 * Indicates the conditions whereby the Dialog must be shown.<br><br>
	 * Default is: false 
	 */
	private Boolean isPeriodic;
	private String marketUrl;
	private Boolean dialogEnable;
	/**
	 * The application version.
	 */
	private Integer version;
	
	private android.widget.LinearLayout rate_yes; 
	
	private android.widget.LinearLayout rate_no;

	/**
	 * Reads the persisted enabled flag once at construction; later changes to preferences are not
	 * seen by this instance.
	 */
	public RateAppDialog(final Context context, final String marketUrl) {
		super(context);
		
		setContentView(R.layout.dialog_rate);
		
		this.dialogEnable = getDialogEnabled(context);
		// Defaults are one use and non-periodic, matching the field docs.
		maxUsage = DEFAULT_MAX_USAGE;
		isPeriodic = false;
		this.marketUrl = marketUrl;
		
		rate_yes = (LinearLayout) findViewById(R.id.dialog_rate_zone_yes);
		rate_yes.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (marketUrl != null) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
					PackageManager packageManager = context.getPackageManager();
					// Checking for a handler first avoids the exception startActivity throws when
					// no app can open the URL.
					if (i.resolveActivity(packageManager) != null) {
					    context.startActivity(i);

					} else {
					    Log.e(this.getClass().getSimpleName(), "No Activity found to handle the intent");
					}
					// Disabled only when a market URL exists; with a null URL the dialog stays
					// enabled and will show again.
					setDialogEnabled(context,false);
				}
				// Set before dismiss() so that dismissing after "yes" terminates the whole
				// process.
				setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						System.exit(0);
					}
				});
				dismiss();
			}
		});
		
		rate_no = (LinearLayout) findViewById(R.id.dialog_rate_zone_no);
		rate_no.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Unlike "yes", this path disables the dialog regardless of the URL and does not
				// exit.
				dismiss();
				setDialogEnabled(context,false);
			}
		});			
	}
	
	/**
	 * Returns 0 when nothing has been stored yet.
	 */
	public int getCounter(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_RATE_APP_DIALOG, Context.MODE_PRIVATE);
	    return prefs.getInt(SHARED_PREFERENCES_COUNTER_KEY, 0);
	}
	
	/**
	 * commit() writes synchronously, so the value is on disk when this returns.
	 */
	public void setCounter(Context context, int counter) {
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_RATE_APP_DIALOG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(SHARED_PREFERENCES_COUNTER_KEY, counter);
		editor.commit();
	}
	
	/**
	 * Defaults to true, so the dialog is enabled until explicitly disabled.
	 */
	public boolean getDialogEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_RATE_APP_DIALOG, Context.MODE_PRIVATE);
	    return prefs.getBoolean(SHARED_PREFERENCES_DIALOG_ENABLED, true);
	}
	
	public void setDialogEnabled(Context context, boolean enabled) {
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_RATE_APP_DIALOG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(SHARED_PREFERENCES_DIALOG_ENABLED, enabled);
		editor.commit();
	}
	
	/**
	 * Indicates the conditions whereby the Dialog must be shown. <br><br>
	 * If <b>isPeriodic</b> is <b>true</b>, the Dialog will be shown every <b>maxUsage</b> times the user plays.<br><br>
	 * If <b>isPeriodic</b> is <b>false</b>, the Dialog will be shown only one time after <b>maxUsage</b> times the user plays.<br><br>
	 */
	public Integer getMaxUsage() {
		return maxUsage;
	}
	
	/**
	 * Indicates the conditions whereby the Dialog must be shown. <br><br>
	 * If <b>isPeriodic</b> is <b>true</b>, the Dialog will be shown every <b>maxUsage</b> times the user plays.<br><br>
	 * If <b>isPeriodic</b> is <b>false</b>, the Dialog will be shown only one time after <b>maxUsage</b> times the user plays.<br><br>
	 * Default is: 1
	 */
	public void setMaxUsage(Integer maxUsage) {
		this.maxUsage = maxUsage;
	}
	
	/**
	 * Indicates the conditions whereby the Dialog must be shown. <br><br>
	 * If <b>isPeriodic</b> is <b>true</b>, the Dialog will be shown every <b>maxUsage</b> times the user plays.<br><br>
	 * If <b>isPeriodic</b> is <b>false</b>, the Dialog will be shown only one time after <b>maxUsage</b> times the user plays.<br><br>
	 */
	public Boolean getIsPeriodic() {
		return isPeriodic;
	}
	
	/**
	 * Indicates the conditions whereby the Dialog must be shown. <br><br>
	 * If <b>isPeriodic</b> is <b>true</b>, the Dialog will be shown every <b>maxUsage</b> times the user plays.<br><br>
	 * If <b>isPeriodic</b> is <b>false</b>, the Dialog will be shown only one time after <b>maxUsage</b> times the user plays.<br><br>
	 * Default is: false
	 */
	public void setIsPeriodic(Boolean isPeriodic) {
		this.isPeriodic = isPeriodic;
	}
	
	/**
	 * The market url of the current application.
	 */
	public String getMarketUrl() {
		return marketUrl;
	}
	
	/**
	 * Set the market url of the current application.
	 */
	public void setMarketUrl(String marketUrl) {
		this.marketUrl = marketUrl;
	}
	
	/**
	 * The application version.
	 */
	public Integer getVersion() {
		return version;
	}

	/**
	 * The application version.
	 */ 
	public void setVersion(Integer version) {
		this.version = version;
	}
	
 }
