package com.gi.webservicelibrary.net;

/**
 * A web-service answer: HTTP status and body.
 */
public class Response {

	/**
	 * Both fields are public and non-final; data is whatever the caller passed, null included.
	 */
	public int status;
	public String data;

	public Response(int status, String data) {
		this.status = status;
		this.data = data;
	}
}
