package com.gi.playinglibrary.markets.ci;

public interface IGooglePlayMarket {

	/**
	 * Get GooglePlay <code>BASE64_PUBLIC_KEY</code>.
	 *
	 * @return Game <code>BASE64_PUBLIC_KEY</code> String, or null if there is none
	 */
	public String getBase64PublicKey();

}
