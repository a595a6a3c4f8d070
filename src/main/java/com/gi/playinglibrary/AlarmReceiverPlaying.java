/*
 * Broadcast receiver that posts a local notification on each broadcast, and tapping it opens the
 * app's Splash activity. It builds the pending intent, takes the app icon from the package
 * manager, fills the title and texts from string resources, and shows the result. A missing class
 * or package is only printed. The three fields are rebuilt on every receive.
 */
package com.gi.playinglibrary;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;

public class AlarmReceiverPlaying extends BroadcastReceiver
{
	NotificationCompat.Builder notificationBuilder;
	PendingIntent contentIntent;
	Intent intentTalking;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{

			//Se genera la notificación local
			Resources resources = context.getResources();
			// The target class name is the package name plus ".Splash", so if no such class
			// exists, ClassNotFoundException skips the notification.
			intentTalking = new Intent(context, Class.forName(context.getPackageName() + ".Splash"));
			// With request code 100 and FLAG_UPDATE_CURRENT, an existing matching pending intent
			// is updated instead of a new one being created.
			contentIntent = PendingIntent.getActivity(context, 100, intentTalking, PendingIntent.FLAG_UPDATE_CURRENT);

			notificationBuilder = new NotificationCompat.Builder(context);

			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// The notification icon is the application's own launcher icon, read from its
			// ApplicationInfo.
			int iconResId = ai.icon;

			notificationBuilder.setAutoCancel(true).setWhen(System.currentTimeMillis()).setSmallIcon(iconResId).setTicker(resources.getString(R.string.local_notification_ticker)).setContentTitle(resources.getString(R.string.app_name)).setContentText(resources.getString(R.string.local_notification_text)).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).setContentIntent(contentIntent).setContentInfo(resources.getString(R.string.local_notification_info));

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Fixed id 1 makes each later broadcast replace the previous notification rather than
			// stack a new one.
			notificationManager.notify(1, notificationBuilder.build());
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}
}
