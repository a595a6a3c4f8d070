package com.gi.genericlibrary.net;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

import java.net.ProxySelector;

/**
 * The HTTP(S) client HttpsManager sends its requests with: the platform's trusted certificates,
 * and the system's proxy settings.
 */
@SuppressWarnings("deprecation")
public class HttpsClient extends DefaultHttpClient {

	public HttpsClient(Context context) {
		super();
		// Each request picks its proxy per host from the system ProxySelector. The default planner
		// uses only a proxy set in the client's own parameters.
		setRoutePlanner(new ProxySelectorRoutePlanner(getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
	}
}
