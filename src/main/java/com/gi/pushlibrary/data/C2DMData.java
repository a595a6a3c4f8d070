package com.gi.pushlibrary.data;

import android.content.Context;

import com.gi.genericlibrary.preferences.PreferencesGeneric;
import com.gi.androidutilities.util.log.LogUtility;

import java.io.File;

/**
 * Class to storage a business logic C2DM data. The datas showed in a
 * notification or dialog and C2DM related data like an id and senderID
 * 
 */
public class C2DMData {
	/******************************************
	 * Constants
	 ******************************************/
	/* Tag Preferences */
	public static final String NAME_FILE_PREFERENCE = "preference_c2dm";
	/**
	 * These are keys in the preference_c2dm file. Renaming one orphans any values already stored
	 * under the old key.
	 */
	public static final String UID = "UID";
	public static final String TIME_ZONE_ID = "TIME_ZONE_ID";
	public static final String ISO_CODE = "ISO_CODE";
	public static final String FIRMWARE = "FIRMWARE";
	public static final String MODEL = "MODEL";
	public static final String REGISTRATION_ID = "REGISTRATION_ID";
	public static final String VERSION_ID = "VERSION_ID";
	public static final String SENDER_MAIL = "SENDER_MAIL";
	public static final String SENDER_ID = "SENDER_ID";
	public static final String PUSH_ENABLED = "PUSH_ENABLED";

	/* Constant to request PCRM */
	public static final String HOST = "http://crm.push.example";
	public static final String ACTION_REGISTER = "register_download";
	public static final String ACTION_UNREGISTER = "unregister_download";
	public static final String HOST_ACTION_CHECKING = "http://static.crm.push.example/static/a.gif?";

	public static final String GCM = "GCM";
	public static final String STORE = "STORE";
	public static final String CRMA_PREPROD = "http://crmpreprod.push.example";
	public static final String CRMA_PROD = "http://crm.push.example";

	/******************************************
	 * Attributes
	 ******************************************/
	private NotificationData notificationData;
	private String uid;
	private String timeZoneId;
	private String langIsoCode;
	private String firmware;
	private String model;
	private String registrationId;
	private String versionId;
	private String senderMail;
	private String senderID;
	private boolean pushEnabled;
	protected boolean existsInPreferences;

	/******************************************
	 * Methods
	 ******************************************/
	/**
	 * Constructor
	 */
	public C2DMData(NotificationData notificationData, String uid,
			String timeZoneId, String langIsoCode, String firmware,
			String model, String registrationId, String versionId,
			String senderMail, String senderID, boolean pushEnabled) {
		this.notificationData = notificationData;
		this.uid = uid;
		this.timeZoneId = timeZoneId;
		this.langIsoCode = langIsoCode;
		this.firmware = firmware;
		this.model = model;
		this.registrationId = registrationId;
		this.versionId = versionId;
		this.senderMail = senderMail;
		this.senderID = senderID;
		// An instance built in memory counts as not stored until saveToPreferences runs.
		this.existsInPreferences = false;
		this.pushEnabled = pushEnabled;
	}

	/**
	 * Constructor
	 */
	public C2DMData(Context context) {
		loadFromPreferences(context);
	}

	/**
	 * Method that builds de url request of register in the PCRM compose from
	 * the datas of C2DMData
	 * 
	 * @param context
	 *            context
	 * @return a url request register in the PCRM
	 */
	public String buildRegisterRequestURL(Context context) {

		// File.separator is "/" on Android, so the result is
		// HOST/register_download/uid/timeZoneId/langIsoCode/versionId.
		StringBuilder sb = new StringBuilder(HOST + File.separator
				+ ACTION_REGISTER);
		sb.append(File.separator + uid);
		sb.append(File.separator + timeZoneId);
		sb.append(File.separator + langIsoCode);
		sb.append(File.separator + versionId);

		// Only spaces are escaped. A time zone id such as Europe/Madrid therefore adds an extra
		// path segment.
		String url = sb.toString().replace(" ", "%20");

		LogUtility.d("URL", url);
		return url;
	}

	public String buildRegisterRequestPOSTData(Context context) {
		
		StringBuilder sb = new StringBuilder();
		// The body is built as key=value pairs joined by "&", and only spaces are escaped.
		// Example: FIRMWARE=4.4&MODEL=Nexus%205&REGISTRATION_ID=abc&GCM=True. A null field is
		// written as the text "null".
		sb.append(FIRMWARE + "=" + firmware);
		sb.append("&" + MODEL + "=" + model);
		sb.append("&" + REGISTRATION_ID + "=" + registrationId);		
		sb.append("&"+GCM+"=True");
		// STORE is sent only when the notification data has a store.
		if(notificationData != null && notificationData.getStore() != null)
			sb.append("&"+STORE+"="+notificationData.getStore().id);
		
		String url = sb.toString().replace(" ", "%20");
		LogUtility.d("URL", url);
		return url;
	}

	/**
	 * Method that builds de url request of register in the PCRM compose from
	 * the datas of C2DMData
	 * 
	 * @return a url request unregister in the PCRM
	 */
	public String buildUnregisterRequestURL() {

		StringBuilder sb = new StringBuilder(HOST + File.separator
				+ ACTION_UNREGISTER);
		sb.append(File.separator + uid);
		sb.append(File.separator + versionId);

		String url = sb.toString().replace(" ", "%20");

		return url;
	}

	/**
	 * Method to build the url to make a post request to checking that the
	 * device and PCRM are alive
	 * 
	 * @return a url request for checking that the device and PCRM are alive
	 */
	public String buildCheckingRequestURL() {
		// The query string is registrationId;check,versionId, for example "abc;check,3" appended
		// after the "?".
		StringBuilder sb = new StringBuilder(HOST_ACTION_CHECKING);
		sb.append(registrationId);
		sb.append(";check,");
		sb.append(versionId);
		
		
		String url = sb.toString().replace(" ", "%20");

		return url;
	}

	/**
	 * Method to save all preference required by the notification library in the
	 * shared preference of the application
	 * 
	 * @param context
	 *            context
	 */
	public void saveToPreferences(Context context) {
		// notificationData must be non-null here. It is saved first, in its own keys.
		notificationData.saveToPreferences(context);

		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE,
				UID, uid);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE,
				TIME_ZONE_ID, timeZoneId);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE,
				ISO_CODE, langIsoCode);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE,
				FIRMWARE, firmware);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE,
				MODEL, model);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE,
				REGISTRATION_ID, registrationId);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE,
				VERSION_ID, versionId);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE,
				SENDER_MAIL, senderMail);
		PreferencesGeneric.setPreferenceString(context, NAME_FILE_PREFERENCE,
				SENDER_ID, senderID);
		PreferencesGeneric.setPreferenceBoolean(context, NAME_FILE_PREFERENCE,
				PUSH_ENABLED, pushEnabled);

		// The instance is marked as stored after any save, even when the fields hold the
		// preference default value.
		this.existsInPreferences = true;
	}

	/**
	 * Method to load all preference required by the notification library from
	 * the shared preference of the application
	 * 
	 * @param context
	 *            context
	 */
	public void loadFromPreferences(Context context) {
		// This replaces any notification data held in memory with a fresh instance read from
		// preferences.
		notificationData = new NotificationData(context);

		uid = PreferencesGeneric.getPreferenceString(context,
				NAME_FILE_PREFERENCE, UID);

		timeZoneId = PreferencesGeneric.getPreferenceString(context,
				NAME_FILE_PREFERENCE, TIME_ZONE_ID);

		langIsoCode = PreferencesGeneric.getPreferenceString(context,
				NAME_FILE_PREFERENCE, ISO_CODE);

		firmware = PreferencesGeneric.getPreferenceString(context,
				NAME_FILE_PREFERENCE, FIRMWARE);

		model = PreferencesGeneric.getPreferenceString(context,
				NAME_FILE_PREFERENCE, MODEL);

		registrationId = PreferencesGeneric.getPreferenceString(context,
				NAME_FILE_PREFERENCE, REGISTRATION_ID);

		versionId = PreferencesGeneric.getPreferenceString(context,
				NAME_FILE_PREFERENCE, VERSION_ID);

		senderMail = PreferencesGeneric.getPreferenceString(context,
				NAME_FILE_PREFERENCE, SENDER_MAIL);

		senderID = PreferencesGeneric.getPreferenceString(context,
				NAME_FILE_PREFERENCE, SENDER_ID);

		pushEnabled = PreferencesGeneric.getPreferenceBoolean(context,
				NAME_FILE_PREFERENCE, PUSH_ENABLED);

		// equals is called on every loaded string, so each read must return a non-null value.
		// Sender mail and the push flag do not count toward existsInPreferences.
		if (uid.equals(PreferencesGeneric.DEFAULT_VALUE_STRING)
				|| timeZoneId.equals(PreferencesGeneric.DEFAULT_VALUE_STRING)
				|| langIsoCode.equals(PreferencesGeneric.DEFAULT_VALUE_STRING)
				|| firmware.equals(PreferencesGeneric.DEFAULT_VALUE_STRING)
				|| model.equals(PreferencesGeneric.DEFAULT_VALUE_STRING)
				|| registrationId
						.equals(PreferencesGeneric.DEFAULT_VALUE_STRING)
				|| versionId.equals(PreferencesGeneric.DEFAULT_VALUE_STRING)
				|| senderID.equals(PreferencesGeneric.DEFAULT_VALUE_STRING)) {
			this.existsInPreferences = false;
		} else {
			this.existsInPreferences = true;
		}
	}

	/**
	 * Gets the personalised notifications enable indicator
	 * 
	 * @return TRUE if it is enable, else FALSE
	 */
	public boolean isPushEnabled() {
		return pushEnabled;
	}

	/**
	 * Sets the personalised notifications enable indicator
	 * 
	 * @param pushEnabled
	 *            indicator to set
	 */
	public void setPushEnabled(boolean pushEnabled) {
		this.pushEnabled = pushEnabled;
	}

	/**
	 * Sets the notification data object
	 * 
	 * @param notificationData
	 *            the notification data to set
	 */

	public void setNotificationData(NotificationData notificationData) {
		this.notificationData = notificationData;
	}

	/**
	 * Gets the notification data object
	 * 
	 * @return the notification data
	 */

	public NotificationData getNotificationData() {
		return notificationData;
	}

	/**
	 * Gets the uuid that identify the application
	 * 
	 * @return the value of the uuid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * Gets the device time zone identifier
	 * 
	 * @return the value of the device time zone identifier
	 */
	public String getTimeZoneId() {
		return timeZoneId;
	}

	/**
	 * Gets the device language iso code
	 * 
	 * @return the value of the device language iso code
	 */
	public String getLangIsoCode() {
		return langIsoCode;
	}

	/**
	 * Gets the firmware of the device
	 * 
	 * @return the value of the device firmware
	 */
	public String getFirmware() {
		return firmware;
	}

	/**
	 * Gets the model of the device
	 * 
	 * @return the value of the model device
	 */
	public String getModel() {
		return model;
	}

	/**
	 * Gets the registration id from C2DM
	 * 
	 * @return the value of the registration id
	 */
	public String getRegistrationId() {
		return registrationId;
	}

	/**
	 * Sets a new C2DM registration id
	 * 
	 * @param registrationId
	 *            the new value for the registration id
	 */
	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	/**
	 * Gets the personalised CRM version of the application
	 * 
	 * @return the value of the PCRM's version version
	 */
	public String getVersionId() {
		return versionId;
	}

	/**
	 * Sets a new version of the PCRM
	 * 
	 * @param versionId
	 *            the new value for the PCRM's version of the application
	 */
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	/**
	 * Gets the C2DM sender mail
	 * 
	 * @return the value of the C2DM sender mail
	 */
	public String getSenderMail() {
		return senderMail;
	}

	/**
	 * Gets the C2DM sender id
	 * 
	 * @return the value of the C2DM sender id
	 */
	public String getSenderID() {
		return senderID;
	}

	/**
	 * Indicates if the instance of the class exists in preferences.
	 * 
	 * @return TRUE if the instance of the class exists in preferences
	 */
	public boolean existsInPreferences() {
		return existsInPreferences;
	}

}
