/*
 * Holds a shared int id for the purchase progress dialog.
 */
package com.gi.inapplibrary.util;

public class Constant
{
	public static final int PROGRESS_DIALOG_PURCHASE = 8847;
}
