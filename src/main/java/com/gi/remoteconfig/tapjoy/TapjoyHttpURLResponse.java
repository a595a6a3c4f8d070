/*
 * Plain holder for an HTTP reply: the status code, the declared content length and the body text.
 */
package com.gi.remoteconfig.tapjoy;

public class TapjoyHttpURLResponse {
	public int statusCode;
	public int contentLength;
	public String response;
}
