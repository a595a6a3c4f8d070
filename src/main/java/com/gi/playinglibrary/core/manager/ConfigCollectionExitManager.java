/*
 * Downloads a JSON list of exit collections, keeps only the enabled entries and sorts them by
 * their order. loadConfigCollection reads the body on a background AsyncTask thread into the
 * static response buffer, and onPostExecute parses it on the main thread. Until that finishes, or
 * if it fails, getConfigCollectionExit returns the earlier value or null.
 */
package com.gi.playinglibrary.core.manager;

import android.os.AsyncTask;

import com.gi.playinglibrary.core.data.ConfigCollectionExit;
import com.gi.playinglibrary.core.data.ExitCollection;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ConfigCollectionExitManager {

	protected static ConfigCollectionExitManager configCollectionExitManager = null;
	private ConfigCollectionExit configCollectionExit;
	private static StringBuffer response;
	private static final String URL_CONFIG_COLLECTION_EXIT = "https://cdn.example/Playing/config_collection_exit.json";

	public static ConfigCollectionExitManager sharedConfigCollectionExitManager(){
		if(configCollectionExitManager == null) configCollectionExitManager = new ConfigCollectionExitManager();
		return configCollectionExitManager;
	}

	public ConfigCollectionExit getConfigCollectionExit(){
		return configCollectionExit != null ? configCollectionExit : null; 
	}

	public void loadConfigCollection() {
		// Cleared first, so a failed or non-200 download leaves it null; toString then throws in
		// onPostExecute, the exception is caught, and the earlier config is kept.
		response = null;
		AsyncTask<Void, Void, Void> configCollectionExitTask = new AsyncTask<Void,Void,Void>() {
			@Override
			protected Void doInBackground(Void... url) {
				try {

					URL obj = new URL(URL_CONFIG_COLLECTION_EXIT);
					HttpURLConnection con = (HttpURLConnection) obj.openConnection();
					// Any other status returns without a body, which onPostExecute handles as a
					// failure.
					if (con.getResponseCode() == HttpURLConnection.HTTP_OK) { // success
						BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
						String inputLine;
						response = new StringBuffer();
						while ((inputLine = in.readLine()) != null) {
							response.append(inputLine);
						}
						in.close();
						return null;
					} else {
						return null;
					}
				} catch (ProtocolException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void unused) {

				try {

					Gson gson = new GsonBuilder().create();
					configCollectionExit = gson.fromJson(response.toString(), ConfigCollectionExit.class);

					// Disabled entries are removed through the iterator, because removing from the
					// list while looping over it would throw.
					Iterator<ExitCollection> it = configCollectionExit.getExitCollection().iterator();
					while(it.hasNext()) {
						if(!it.next().getEnabled()) it.remove();
					}

					// Ascending by order, e.g. orders 3, 1, 2 become 1, 2, 3; a null order throws,
					// and the list is left filtered but unsorted.
					Collections.sort(configCollectionExit.getExitCollection(), new Comparator<ExitCollection>() { 
						public int compare(ExitCollection ec1, ExitCollection ec2) {
							// compare two instance of `ExitCollection` and return `int` as result.
							return ec1.getOrder().compareTo(ec2.getOrder());
						}
					});

				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		};
		configCollectionExitTask.execute();
	}
}
