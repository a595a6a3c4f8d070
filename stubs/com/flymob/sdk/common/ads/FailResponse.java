// Stand-in for the FlyMob SDK (not served): why a load failed.
package com.flymob.sdk.common.ads;

public class FailResponse {

	private final int statusCode;

	public FailResponse(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
