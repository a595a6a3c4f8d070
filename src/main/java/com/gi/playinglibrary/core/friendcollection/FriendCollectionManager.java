/*
 * Keeps one shared manager that loads the friend collection data and opens the friend collection
 * dialog. Data is read first from JSON cached in SharedPreferences. If nothing is cached, or the
 * cache fails to parse, it is fetched over HTTP from the current URL and parsed with Gson, and a
 * successful result is written back to the cache. showDialog checks connectivity before doing
 * anything else: with a connection it builds the dialog and posts show() through a Handler;
 * without one it shows a no-connection dialog. The showed and enabled flags are read by the
 * listeners and the mediation event before they open the dialog.
 */
package com.gi.playinglibrary.core.friendcollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;

import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.remoteconfig.data.FCData;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playinglibrary.core.views.NoConectionDialog;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FriendCollectionManager {
	
	
	public enum FCDataType {
		WebTabUrl, TapTapKidsApps, Apps
	}
	/**
	 * Tab type used when init is called without one; it also seeds defaultDataId.
	 */
	public static final FCDataType DEFAULT_DATA_ID = FCDataType.Apps;
	
	private static final String SHARED_PREFS_TALKING_FC = "talking_fc";
	private static final String SHARED_PREFS_TALKING_FC_KEY = "talking_fc_key";
	
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static FriendCollectionManager thisManager;
	
	public static FriendCollectionManager getInstance() {
		if (thisManager == null)
			thisManager = new FriendCollectionManager();
		return thisManager;
	}
	
	private Handler handler = null;
	private FCData data = null;
	/**
	 * Starts at the default URL; clear() sets it back to that.
	 */
	private String customUrl = getFriendCollectionURL();
	private FCDataType defaultDataId = DEFAULT_DATA_ID;
	private Context context; 
	private FriendCollectionDialog dialog;
	/**
	 * Set to true as soon as a dialog is built with a connection, and back to false by closeDialog
	 * or when there is no connection.
	 */
	private boolean showed;
	private boolean enabled;
	private Runnable ventana;
	
	public void init(Context context) {
		init(context, defaultDataId);
	}
	
	/**
	 * Uses the default URL, not the current customUrl, so an earlier custom URL is replaced.
	 */
	public void init(Context context, FCDataType defaultDataId) {
		initWithCustomUrl(context, getFriendCollectionURL(), defaultDataId);
	}
	
	/**
	 * Unlike the three-argument overload, this leaves defaultDataId unchanged.
	 */
	public void initWithCustomUrl(Context context, String customUrl) {
		this.customUrl = customUrl;
		
		data = getData(this.customUrl, context);
		
	}
	
	public void initWithCustomUrl(Context context, String customUrl, FCDataType defaultDataId) {
		this.customUrl = customUrl;
		
		data = getData(this.customUrl, context);
		
		this.defaultDataId = defaultDataId;
	}
	
	/**
	 * Reads only the cache and never goes to the network. Returns null when nothing is stored or
	 * when parsing throws.
	 */
	public FCData getStoredData(Context context) {
		SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS_TALKING_FC, Context.MODE_PRIVATE);
		String dataStr = settings.getString(SHARED_PREFS_TALKING_FC_KEY, null);
		
		FCData data = null;
		
		if (dataStr != null) {
			try {
				Gson gson = new Gson();
				data = gson.fromJson(dataStr, FCData.class);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return data;
	}
	
	/**
	 * A cached string that parses is returned without any network call. A parse exception, or an
	 * empty cache, falls through to the remote fetch, which replaces the cache only when that
	 * fetch succeeds.
	 */
	private FCData getData(String customUrl, Context context) {
		
		FCData fcData = null;
		
		SharedPreferences settings = context.getSharedPreferences(SHARED_PREFS_TALKING_FC, Context.MODE_PRIVATE);
		String dataStr = settings.getString(SHARED_PREFS_TALKING_FC_KEY, null);
		
		if (dataStr != null) {
			try {
				Gson gson = new Gson();
				fcData = gson.fromJson(dataStr, FCData.class);
			} catch (Exception e1) {
				fcData = getRemoteFcJson(settings, customUrl);
			}
		} else {			
			fcData = getRemoteFcJson(settings, customUrl);
		}
		
		return fcData;
	}
	
	/**
	 * Any exception, such as a bad URL, a timeout or bad JSON, is printed and gives null, and the
	 * cache is then left as it was.
	 */
	private FCData getRemoteFcJson(SharedPreferences settings, String customUrl) {
		FCData fcData = null;
		Gson gson = new Gson();
		try {
			URL url = new URL(customUrl);

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			
			// Connect and read are each limited to 3000 ms, so a stalled server costs at most
			// about 3 s per phase.
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
			
		    InputStream in = con.getInputStream();
		    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

		    fcData = gson.fromJson(reader, FCData.class);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		if (fcData != null) {
			SharedPreferences.Editor editor = settings.edit();
			// The value stored is fcData.toString(), and commit() writes it synchronously before
			// returning.
			editor.putString(SHARED_PREFS_TALKING_FC_KEY, fcData.toString());
			editor.commit();
		}
		
		return fcData;
	}
	
	public int getContentViewId() {
		return R.layout.fc3_main;
	}
	
	protected String getFriendCollectionURL() {
		return "http://fc.android.example/Playing/FriendCollection/friend_collection_v4.json";
	}
	
	/**
	 * Dropping data makes the next getData(Context) load again, starting from the cache.
	 */
	public void clear() {
		data = null;
		customUrl = getFriendCollectionURL();
	}
	
	/**
	 * The handler stays in the field, so later calls without one reuse it.
	 */
	public FriendCollectionDialog showDialog(Context context, BasicView character, boolean showTalkingToys, boolean showTapTapKids, String webTabUrl, Handler pHandler) {
		handler = pHandler;
		return showDialog(context, character, showTalkingToys, showTapTapKids, webTabUrl);
	}
	
	/**
	 * When there is no connection, this returns whatever is already in the dialog field, which can
	 * be null or an earlier dialog.
	 */
	public FriendCollectionDialog showDialog(Context context, BasicView character, boolean showTalkingToys, boolean showTapTapKids, String webTabUrl) {
		this.context = context;
		if (PlayingActivity.thereIsConnection(context)) {
			dialog = new FriendCollectionDialog(context, getContentViewId(), character, showTalkingToys, showTapTapKids, webTabUrl);
			// The flag is set before the posted show() has actually run.
			setShowed(true);
			// A Handler created here is bound to the calling thread's looper.
			if (handler == null)
				handler = new Handler();
			if (handler != null) {
				 // Posting delays show() until the handler's thread works through its queue.
				 handler.post(new Runnable() {
					
					@Override
					public void run() {
						dialog.show();
					}
				});
			} else {
				setShowed(false);
			}
		} 
		else {
			setShowed(false);
			// Builds the no-connection dialog once per runnable, using the singleton's context
			// that was just set. It gets a transparent background and cannot be cancelled.
			ventana = new Runnable() {
				NoConectionDialog noConectionDialog;
				@Override
				public void run() {
					if (noConectionDialog == null && getInstance().context != null) {
						
						noConectionDialog = new NoConectionDialog(getInstance().context);
						noConectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
						noConectionDialog.setCancelable(false);
						noConectionDialog.show();
					}
				}
			};
			// Runs at once on the calling thread instead of being posted.
			ventana.run();
		
		}
		return dialog;
	}
	
	/**
	 * Does nothing if no dialog has been created yet.
	 */
	public void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			setShowed(false);
		}
	}

	/**
	 * Loads lazily with the current customUrl and defaultDataId, then returns the same object
	 * until clear() is called.
	 */
	public FCData getData(Context context) {
		if (data == null) {
			initWithCustomUrl(context, customUrl, defaultDataId);
		}
		
		return data;
	}
	
	public FCDataType getDefaultDataId() {
		return defaultDataId;
	}
	public void setDefaultDataId(FCDataType defaultDataId) {
		this.defaultDataId = defaultDataId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}

	public boolean isShowed() {
		return showed;
	}

	public void setShowed(boolean showed) {
		this.showed = showed;
	}
}
