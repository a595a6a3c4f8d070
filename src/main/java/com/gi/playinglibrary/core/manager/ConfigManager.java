package com.gi.playinglibrary.core.manager;

import com.gi.playinglibrary.core.data.Config;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Singleton holding the app's remote config (Config). loadConfig fetches and parses it on the
 * calling thread; while no load has succeeded getConfig returns null and callers use their defaults.
 */
public class ConfigManager {

	protected static ConfigManager configManager = null;
	private Config config;

	public static ConfigManager sharedConfigManager() {
		// Not synchronized. Two threads making the first call at the same time can each create an
		// instance.
		if (configManager == null) configManager = new ConfigManager();
		return configManager;
	}

	public Config getConfig() {
		return config;
	}

	public void loadConfig(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds each to connect and to read. A timeout ends in the IOException branch
			// and keeps the earlier config.
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			// Any status other than 200 leaves the config as it was.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
				StringBuilder response = new StringBuilder();
				String inputLine;
				while ((inputLine = in.readLine()) != null) {
					// readLine drops line breaks, which JSON does not need.
					response.append(inputLine);
				}
				in.close();
				// Gson returns null for an empty body, so an empty 200 response clears the config.
				config = new Gson().fromJson(response.toString(), Config.class);
			}
			con.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			// Malformed JSON keeps the config loaded before.
			e.printStackTrace();
		}
	}
}
