/*
 * Single-method callback whose boolean result goes back to its caller.
 */
package com.gi.playinglibrary.interfaces;

public interface IPlayingCallback
{
	public boolean callback ();
}
