package com.gi.pushlibrary.c2dm;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.gi.genericlibrary.system.exception.RegisterCRMException;
import com.gi.pushlibrary.C2DMManager;
import com.gi.pushlibrary.data.C2DMData;
import com.gi.pushlibrary.data.NotificationData;
import com.gi.androidutilities.util.log.LogUtility;

import java.util.List;
import java.util.Random;

/**
 * Receives push messages. On registration it reports the id to the CRM, and on each message it
 * loads the extras into the stored NotificationData, then either shows a status-bar notification
 * or answers an alive check.
 */
public class C2DMReceiver extends C2DMBaseReceiver {

	// Here specifies the KEYS which Subcode is receive in Intents from C2DM
	private static final String KEY_DEFAULT_NOTIFICATION = "default_notification";
	private static final String KEY_TYPE_NOTIFICATION = "type_notification";
	private static final String KEY_CHECK_ALIVE = "check_alive";
	private static final String KEY_CHECK_ID = "check_id";
	private static final String KEY_MESSAGE = "payload";
	private static final String KEY_TITLE = "title";
	private static final String KEY_NAME_ICON = "name_icon";
	private static final String KEY_TYPE_INTENT = "type_intent";
	private static final String KEY_URL = "url";

	/**
	 * Constructor.
	 */
	public C2DMReceiver() {
		super("SenderMailThread");
	}

	@Override
	public void onRegistered(Context context, String registration) {
		LogUtility.w("C2DMReceiver-onRegistered", registration);

		try {
			// A RegisterCRMException is only logged, so this callback returns normally and nothing
			// here retries the registration.
			C2DMManager.shareC2DMManager().registerInGeneraCRM(
					context.getApplicationContext(), registration);
		} catch (RegisterCRMException e) {
			LogUtility.e(RegisterCRMException.class.getSimpleName(),
					e.getMessage());
		}
	}

	@Override
	public void onUnregistered(Context context) {
		LogUtility.w("C2DMReceiver-onUnregistered", "got here!");
		C2DMManager.shareC2DMManager().unregisterInGeneraCRM(
				context.getApplicationContext());
	}

	@Override
	public void onError(Context context, String errorId) {
		LogUtility.w("C2DMReceiver-onError", errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// The NotificationData is filled in place by loadExtraDatas. Fields that are set only when
		// present (check id, title, icon, url) keep any value the object already held when a
		// message omits them.
		C2DMData c2dmData = C2DMManager.shareC2DMManager().getC2dmData(
				context.getApplicationContext());
		NotificationData notificationData = c2dmData.getNotificationData();

		// Filter for Key/value message
		Boolean useNotification = loadExtraDatas(context, intent,
				notificationData);

		// A Check message is handled even without a payload. Any other type needs a non-empty
		// payload, because loadExtraDatas returns false otherwise.
		if (useNotification
				|| (notificationData.getTypeNotification() == NotificationData.TypeNotification.Check)) {
			Context contextAplication = context.getApplicationContext();
			NotificationData.TypeNotification typeNotification = notificationData.getTypeNotification();
			// A null type is skipped, because a switch on a null enum throws NullPointerException.
			if (typeNotification != null) {
				switch (typeNotification) {
				case Notification:
					// Notify to the user the new datas received from C2DM
					notifyByNotifiactionStatusBar(contextAplication,
							notificationData);

					// Send a message to the personalized CRM
					if (notificationData.getCheckAlive()) {
						// The CRM is called only when the message asks for an alive check.
						// notifiCRMIsAlive adds a second condition: the check id must match.
						notifiCRMIsAlive(contextAplication, notificationData,
								c2dmData);
					}
					break;
				case Check:
					notifiCRMIsAlive(contextAplication, notificationData, c2dmData);
					break;
				default:
					// type notification undefined.
					break;
				}
			}
		}
	}

	/**
	 * Method to loading the datas from the intent arriving from C2DM
	 * 
	 * @param context
	 *            context
	 * @param intent
	 *            that arriving from C2DM with datas
	 * @param notificationData
	 *            object to save the datas loaded form intent
	 * @return TRUE if can load a notification data enough to be show to the
	 *         user, in othe case FALSE
	 */
	protected Boolean loadExtraDatas(Context context, Intent intent,
			NotificationData notificationData) {
		Boolean result = true;
		String checkAlive;
		String checkId;
		String typeNotification = intent
				.getStringExtra(KEY_TYPE_NOTIFICATION);
		String message;
		String title;
		String nameIcon;
		String typeIntent;
		String url;
		String section;
		String defaultNotification;

		// Determine type of notification
		if (typeNotification != null) {
			// A message without type_notification is treated as an ordinary Notification.
			notificationData.setTypeNotification(typeNotification);
		} else {
			notificationData
					.setTypeNotification(NotificationData.TypeNotification.Notification);
		}

		// Notification Alive
		checkAlive = intent.getStringExtra(KEY_CHECK_ALIVE);
		// check_alive is passed on even when absent (null). check_id, title, icon and url are set
		// only when present.
		notificationData.setCheckAlive(checkAlive);

		// IdCheck
		checkId = intent.getStringExtra(KEY_CHECK_ID);
		if (checkId != null) {
			notificationData.setIdCheck(checkId);
		}

		// Payload
		message = intent.getStringExtra(KEY_MESSAGE);
		// Display fields are read only when the payload is non-empty. Otherwise only the type,
		// alive flag and check id are updated, and the method returns false.
		if (message != null && !message.equals("")) {
			notificationData.setMessage(message);

			// Title
			title = intent.getStringExtra(KEY_TITLE);
			if (title != null && !title.equals("")) {
				notificationData.setTitle(title);
			}

			// Name Icon
			nameIcon = intent.getStringExtra(KEY_NAME_ICON);
			if (nameIcon != null && !nameIcon.equals("")) {
				// getIdentifier returns 0 when no drawable of that name exists in this package. An
				// unknown icon name therefore leaves the earlier icon in place.
				int idIcon = context.getResources().getIdentifier(nameIcon,
						"drawable", context.getPackageName());
				if (idIcon != 0) {
					notificationData.setIcon(nameIcon);
				}
			}

			// Type Intent
			typeIntent = intent.getStringExtra(KEY_TYPE_INTENT);
			// Intent type, section and default notification are passed on even when null.
			notificationData.setTypeIntentNotification(typeIntent);

			// Section
			section = intent
					.getStringExtra("section");
			notificationData.setSection(section);

			// Default Notification
			defaultNotification = intent.getStringExtra(KEY_DEFAULT_NOTIFICATION);
			notificationData.setDefaultNotification(defaultNotification);
			
			// URL
			url = intent.getStringExtra(KEY_URL);
			if (url != null && !url.equals("")) {
				notificationData.setUrlNotification(url);
			}
		} else {
			// No existe mensaje, no se puede mostrar una notificacion.
			result = false;
		}

		return result;
	}

	/**
	 * When the received notification request a message for the PCRM to
	 * interchange version data, it makes an http request to PCRM
	 * 
	 * @param context
	 *            Context
	 * @param notificationData
	 *            received data from C2DM
	 * @param c2dmData
	 *            c2dm device data
	 */
	protected void notifiCRMIsAlive(Context context,
			NotificationData notificationData, C2DMData c2dmData) {

		if (notificationData != null && c2dmData != null) {
			String idCheckExpected = notificationData.getIdCheck();

			// The check id is compared with the stored version id, ignoring case. The CRM is
			// contacted only on a match.
			if (idCheckExpected
					.equalsIgnoreCase(c2dmData.getVersionId())) {

				// Make http request to the PCRM
				C2DMManager.shareC2DMManager().checkingInGeneraCRM(context);
			}
		}
	}

	/**
	 * Method to show a notification in the status bar
	 * 
	 * @param context
	 *            application context
	 * @param notificationData
	 *            data to show in the notification
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void notifyByNotifiactionStatusBar(Context context,
			NotificationData notificationData) {
		String title = notificationData.getTitle();
		String nameIcon = notificationData.getIcon();
		String message = notificationData.getMessage();

		int idIcon = context.getResources().getIdentifier(nameIcon,
				"drawable", context.getPackageName());

		if (idIcon == 0) {
			idIcon = context.getResources().getIdentifier(
					notificationData.getIcon(), "drawable",
					context.getPackageName());
		}

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		try {
			Intent notifIntent = createNotificationIntent(context,
					notificationData);
			// No notification is posted when no intent can be built, for example for an unknown
			// intent type, a class that cannot be found or a missing url.
			if (notifIntent != null) {
				PendingIntent contentIntent;
				// With request code 0 and FLAG_UPDATE_CURRENT, intents that differ only in their
				// extras share one PendingIntent. Tapping an older notification then opens with
				// the newest extras.
				contentIntent = PendingIntent.getActivity(context, 0,
						notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				@SuppressWarnings("deprecation")
				Notification.Builder notificationBuilder = new Notification.Builder(context)
						.setContentText(message).setContentTitle(title)
						.setSmallIcon(idIcon)
						.setWhen(System.currentTimeMillis());

				notificationBuilder.setContentIntent(contentIntent);

				@SuppressWarnings("deprecation")
				Notification notification = Build.VERSION.SDK_INT > 16 ? notificationBuilder.build() : notificationBuilder.getNotification();

				// Notification item is clickable
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				// All notification default values (sound,vibrate,lights)
				notification.defaults = Notification.DEFAULT_ALL;

				// A random id in the range 0 to Integer.MAX_VALUE - 1 gives each message its own
				// status-bar entry. A repeated id replaces the earlier entry.
				notificationManager.notify(new Random().nextInt(Integer.MAX_VALUE), notification);
				
			}
		} catch (Exception e) {
			// Any exception while building or posting is printed and swallowed, so the message is
			// dropped silently.
			e.printStackTrace();
		}
	}

	/**
	 * Put a dialogue on the current Activity
	 * 
	 * @param context
	 *            application context
	 * @param notificationData
	 *            data to show in the dialog
	 */
	@SuppressWarnings("deprecation")
	protected void notifyByDialog(final Context context,
			final NotificationData notificationData) {
		String title = notificationData.getTitle();
		String nameIcon = notificationData.getIcon();
		String message = notificationData.getMessage();

		int idIcon = context.getResources().getIdentifier(nameIcon,
				"drawable", context.getPackageName());

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alert;

		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIcon(idIcon);
		// The dialog cannot be dismissed with Back; the user must pick OK or Cancel.
		builder.setCancelable(false);

		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent notifIntent = createNotificationIntent(context,
								notificationData);
						// OK closes the dialog only when an intent could be built.
						if (notifIntent != null) {
							startActivity(notifIntent);
							dialog.cancel();
						}
					}
				});

		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		alert = builder.create();

		ActivityManager am = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		// The top running task is only logged.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

		// application Task that is running
		LogUtility.d("current task :",
				"CURRENT Activity ::"
						+ taskInfo.get(0).topActivity.getClassName());
		ComponentName componentInfo = taskInfo.get(0).topActivity;

		alert.show();
	}

	/**
	 * Method to create the intent of the datas coming from PCRM
	 * 
	 * @param context
	 *            application context
	 * @return the intent to open when the user touch the notification or
	 *         dialogue
	 */
	protected Intent createNotificationIntent(Context context,
			NotificationData notificationData) {
		Intent notifIntent = null;

		Class<?> classMain;
		String pathMainClass;

		NotificationData.TypeIntentNotification typeIntentNotification = notificationData.getTypeIntentNotification();
		// A null intent type yields a null intent, which callers treat as "nothing to open".
		if (typeIntentNotification != null) {
			switch (typeIntentNotification) {
			case Start_class:
				String section = "";

				pathMainClass = notificationData.getMainClassQualifiedName();

				if (notificationData.getSection() != null
						&& !notificationData.getSection().equals("")) {
					section = notificationData.getSection();
				}

				if (pathMainClass != null) {
					try {
						// The class is loaded by its fully qualified name. A
						// ClassNotFoundException is printed and leaves the intent null.
						classMain = Class.forName(pathMainClass);
						if (classMain != null) {
							notifIntent = new Intent(context, classMain);
							// The section extra and ACTION_VIEW are added only for a non-empty
							// section. Otherwise the main class opens with no extras.
							if (section != null && !section.equals("")) {
								notifIntent.putExtra(
										"section",
										section);
								notifIntent.setAction(Intent.ACTION_VIEW);
							}
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}

				break;
			case View_link:
				String url = notificationData.getUrlNotification();

				String sectionLink = "";

				if (notificationData.getSection() != null
						&& !notificationData.getSection().equals("")) {
					sectionLink = notificationData.getSection();
				}

				// if exists deep link, open the main class.
				if (sectionLink != null && !sectionLink.equals("")) {

					pathMainClass = notificationData.getMainClassQualifiedName();

					if (pathMainClass != null) {
						try {
							classMain = Class.forName(pathMainClass);
							if (classMain != null) {
								notifIntent = new Intent(context, classMain);
							}
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}

					notifIntent.putExtra("section",
							sectionLink);
					notifIntent.setAction(Intent.ACTION_VIEW);
				} else {

					// in other case open external link.
					if (url != null) {
						notifIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
					}
				}
				break;
			default:
				break;
			}
		}

		return notifIntent;
	}
}
