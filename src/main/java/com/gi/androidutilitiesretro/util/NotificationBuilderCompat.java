/*
 * Posts every notification under one channel and one fixed id, so a new post replaces any earlier
 * one that is still showing.
 */
package com.gi.androidutilitiesretro.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationBuilderCompat {

	private static final String CHANNEL_ID = "downloads";
	private static final int NOTIFICATION_ID = 1000;

	/**
	 * Posts a notification that opens activityClass when touched and vibrates for vibrateMillis.
	 */
	public static void buildNotification(Context context, Class<?> activityClass, int icon, long vibrateMillis, String title, String text) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			// From API 26 a notification needs a channel, and creating one that already exists
			// only updates its name, which here is the current title.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
		}
		// Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse the same pending intent
		// for the same activity class.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, activityClass), PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
		// The pattern waits 0 ms and then vibrates for vibrateMillis, so {0, 500} buzzes half a
		// second at once; auto-cancel removes the notification when it is touched.
		builder.setSmallIcon(icon).setContentTitle(title).setContentText(text).setAutoCancel(true)
				.setVibrate(new long[] { 0, vibrateMillis }).setContentIntent(contentIntent);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}
}
