// Stand-in for Unity's UnityPlayer (not served; it ships inside a Unity export): there is no Unity
// scene, so a message to a game object is only written to the log.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.d("UnityPlayer", gameObject + "." + method + "(" + message + ")");
	}
}
