package com.gi.webservicelibrary.exception;

/**
 * No usable cached answer: no cache yet, or the entry is missing, expired or incomplete.
 */
public class CacheException extends Exception {

	/**
	 * Fixed serial version for the Serializable contract inherited from Exception.
	 */
	private static final long serialVersionUID = 1L;
}
