// Stand-in for the Amazon In-App Purchasing SDK v1 (not served): the position in a user's purchase
// updates, kept as text.
package com.amazon.inapp.purchasing;

public class Offset {

	public static final Offset BEGINNING = new Offset("BEGINNING");

	private final String value;

	private Offset(String value) {
		this.value = value;
	}

	public static Offset fromString(String value) {
		return new Offset(value);
	}

	@Override
	public String toString() {
		return value;
	}
}
