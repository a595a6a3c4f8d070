/*
 * Callback interface whose only method, onStop, a listener implements.
 */
package com.gi.playinglibrary.core.video;

public interface IVideoPlaySurfaceViewListener {
	void onStop();
}
