package com.gi.playinglibrary;

/**
 * Resource ids of the library screens that take them from here. The video screen's layout has
 * one FrameLayout, which holds the surface and takes the clicks.
 */
public class ResourceIds {

	public static class LayoutIds {
		public static int videoPlay = R.layout.video_play;
	}

	/**
	 * Both ids name the same FrameLayout. They are not final, so an app can point them at other
	 * resources before the screen is built.
	 */
	public static class ViewIds {
		public static int videoClickView = R.id.layoutVideoPlay;
		public static int videoContainer = R.id.layoutVideoPlay;
	}
}
