/*
 * Singleton that registers the device for push messages. init builds or restores device data
 * (device id, time-zone id, language, firmware, model, version), registerInGoogleC2DM asks C2DM
 * for a registration id, and registerInGeneraCRM sends that id to the CRM server and saves the
 * data to preferences on success. Other methods build C2DMDataTokens from the context when no data
 * exists, and push enable/disable and token lists work on that same shared data object.
 */
package com.gi.pushlibrary;

import android.content.Context;
import android.os.Build;

import com.gi.genericlibrary.net.HttpsManager;
import com.gi.playinglibrary.core.parser.CsvColumn;
import com.gi.playinglibrary.core.parser.CsvReader;
import com.gi.playinglibrary.core.parser.CsvRow;
import com.gi.genericlibrary.parser.json.RegisterJSONParser;
import com.gi.genericlibrary.preferences.PreferencesGeneric;
import com.gi.genericlibrary.system.SystemInfo;
import com.gi.genericlibrary.system.exception.RegisterCRMException;
import com.gi.genericlibrary.system.exception.SecureIdNotFoundException;
import com.gi.pushlibrary.c2dm.C2DMessaging;
import com.gi.pushlibrary.data.C2DMData;
import com.gi.pushlibrary.data.C2DMDataTokens;
import com.gi.pushlibrary.data.JSONData;
import com.gi.pushlibrary.data.NotificationData;
import com.gi.pushlibrary.data.Token;
import com.gi.androidutilities.util.log.LogUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public class C2DMManager {
	
	/**
	 * Status strings produced by validateResponse; a success reply is recognised by comparing
	 * against REGISTER_SUCCESS ignoring case.
	 */
	public static final String REGISTER_FAILURE = "register_failure";
	public static final String REGISTER_SUCCESS = "register_success";
	
	/**
	 * Time-zone id sent when the device's zone name is not found in the time_zones table.
	 */
	private static final String DEFAULT_TIME_ZONE_ID = "999";
	private static final String DEFAULT_REGISTRATION_ID = "";
	
	private static final String tag = C2DMManager.class.getSimpleName();
	/**
	 * Created on the first shareC2DMManager call and reused afterwards.
	 */
	private static C2DMManager c2DMManager = null;
	/**
	 * Static, so each init call overwrites them for every caller.
	 */
	public static String senderMail;
	public static String senderID;
	
	private C2DMData c2dmData;
	/**
	 * Boxed flag that stays null until init runs; initizalizeC2dmData treats null as a reason to
	 * build new data.
	 */
	private Boolean hasTokens;
	
	/**
	 * Maps zone names to 1-based index strings, read once from the raw CSV and shared by all
	 * instances.
	 */
	private static Map<String, String> mapZones;
	
	public static final String SECTION_TO_OPEN = "section";
	
	public static C2DMManager shareC2DMManager() {
		if (c2DMManager == null) {
			c2DMManager = new C2DMManager();
		}
		return c2DMManager;
	}
	
	public void init(Context context, NotificationData notificationData, String senderEmail, String senderID, String versionId, Boolean hasToken) throws SecureIdNotFoundException{
		this.hasTokens = hasToken;
		senderMail = senderEmail;
		C2DMManager.senderID = senderID;
		
		// Data is first built from the context; fresh device values are gathered only when it is
		// missing or not yet saved in preferences.
		initizalizeC2dmData(context);
		
		if(c2dmData == null || !c2dmData.existsInPreferences()){
			try {
				// recuperamos los ids
				String uid = SystemInfo.getDeviceId(context);
				String timeZoneId = getTimeZoneId(context);
				String isoCode = SystemInfo.getLanguagePhone().toLowerCase();
				String firmware = getFirmware();
				String model = getModel();
				String defaultRegistrationId = DEFAULT_REGISTRATION_ID;
				// Both variants start with the empty default registration id, which the later C2DM
				// registration replaces; the token variant also starts with an empty token list.
				if(hasTokens)
					c2dmData = new C2DMDataTokens(notificationData, uid, timeZoneId, isoCode, firmware, model, defaultRegistrationId, versionId, senderEmail, senderID, new ArrayList<Token>(), true, hasToken);
				else
					c2dmData = new C2DMData(notificationData, uid, timeZoneId, isoCode, firmware, model, defaultRegistrationId, versionId, senderEmail, senderID, true);
			} catch (SecureIdNotFoundException e) {
				LogUtility.e(tag, "Can't obtain UID\n" + e.getStackTrace());
				// Rethrown after logging, so the caller learns that no device id could be read.
				throw e;
			}
		}
		
		// Miramos si ha cambiado el versionID
		if(c2dmData != null && c2dmData.getVersionId() != null && versionId != null
				&& !versionId.equalsIgnoreCase(c2dmData.getVersionId())){
			// app has been updated
			c2dmData.setVersionId(versionId);
		}
		
		// si la notificacion data ha cambiado la actualizamos
		if(c2dmData != null && !c2dmData.getNotificationData().equals(notificationData)){
			// Just before this, a versionId that differs ignoring case is set on the data;
			// differing notification data is then updated in place.
			c2dmData.getNotificationData().update(context, notificationData);
		}
	}
	
	public void registerInGoogleC2DM(Context context){
		// Needs c2dmData to exist, which init or any of the lazy-building methods provides.
		C2DMessaging.register(context, c2dmData.getSenderID());
	}
	
	public void unregisterInGoogleC2DM(Context context){
		C2DMessaging.unregister(context);
	}
	
	public boolean registerInGeneraCRM(Context context) throws RegisterCRMException{
		return registerInGeneraCRM(context, null);
	}
	
	/**
	 * Returns false without a request when no registration id is set, and true after saving the
	 * data when the server reports success. It throws RegisterCRMException with REGISTER_FAILURE
	 * when there is no response or the body can't be read, and with the validated status
	 * otherwise.
	 */
	public boolean registerInGeneraCRM(Context context, String registrationId) throws RegisterCRMException{
		boolean result = false;
		
		if(this.c2dmData == null)
			initizalizeC2dmData(context);
		
		// A passed id replaces the stored one; null keeps the id the data already holds.
		if(registrationId != null)
			c2dmData.setRegistrationId(registrationId);
		
		if(c2dmData.getRegistrationId() == null || c2dmData.getRegistrationId().length() <= 0)
			return result;
		
		// prepare the server call
		HttpEntity response = HttpsManager.requestPost(context, c2dmData.buildRegisterRequestURL(context), c2dmData.buildRegisterRequestPOSTData(context));
		
		if(response == null)
			throw new RegisterCRMException(REGISTER_FAILURE);
		
		String resp = null;
		
		try {
			resp = EntityUtils.toString(response);
		} catch (ParseException e) {
			LogUtility.e(tag, "Can't parse the response\n" + e.getStackTrace());
		} catch (IOException e) {
			LogUtility.e(tag, "Can't read the response\n" + e.getStackTrace());
		} catch(NullPointerException e) {
			LogUtility.e(tag, "Response is null\n" + e.getStackTrace());
		}
		
		if(resp == null)
			throw new RegisterCRMException(REGISTER_FAILURE);
		
		
		LogUtility.d("RESPONSE", "RESPONSE: " + resp);
		// If the parsed reply has errors, the first error's description becomes the exception
		// message.
		String fin = validateResponse(resp);
		if(fin != null && fin.equalsIgnoreCase(REGISTER_SUCCESS)){
			result = true;
			c2dmData.saveToPreferences(context);
		}
		else
			throw new RegisterCRMException(fin);

		return result;
	}
	
	/**
	 * Returns the server's raw response text, or null when there is no response or it can't be
	 * read.
	 */
	public String unregisterInGeneraCRM(Context context){
		String response = null;
		
		if(this.c2dmData == null)
			initizalizeC2dmData(context);
		
		HttpEntity result = HttpsManager.requestGet(context, c2dmData.buildUnregisterRequestURL());
		
		if(result != null){
			try {
				response = EntityUtils.toString(result);
			} catch (ParseException e) {
				LogUtility.e(tag, "Can't parse the response\n" + e.getStackTrace());
			} catch (IOException e) {
				LogUtility.e(tag, "Can't read the response\n" + e.getStackTrace());
			} catch(NullPointerException e) {
				LogUtility.e(tag, "Response is null\n" + e.getStackTrace());
			}
		}
		
		return response;
	}
	
	public void checkingInGeneraCRM(Context context) {
		if(this.c2dmData == null)
			initizalizeC2dmData(context);
		
		// The response is not read; only the request is sent.
		HttpsManager.requestGet(context, c2dmData.buildCheckingRequestURL());
	}
	
	public Boolean isRegisterInC2DM(Context context){
		Boolean isRegisterInC2DM = false;
		// Preferences are loaded only when no data was in memory.
		if(this.c2dmData == null) {
			initizalizeC2dmData(context);
			c2dmData.loadFromPreferences(context);
		}
		
		// Registered means both the registration id and the sender id are non-null and differ from
		// the preferences default string.
		if(this.c2dmData != null && 
				this.c2dmData.getRegistrationId() != null && !c2dmData.getRegistrationId().equals(PreferencesGeneric.DEFAULT_VALUE_STRING) &&
				this.c2dmData.getSenderID() != null && !c2dmData.getSenderID().equals(PreferencesGeneric.DEFAULT_VALUE_STRING)
		)
			isRegisterInC2DM = true;
		
		return isRegisterInC2DM;
	}
	
	public List<Token> getListTokens(){
		List<Token> listTokens = null;
		// Null unless the data is the token variant.
		if(c2dmData instanceof C2DMDataTokens)
			listTokens = ((C2DMDataTokens) c2dmData).getListTokens();
		
		return listTokens;
	}
	
	public void setListTokens(Context context, List<Token> listTokens){
		if(c2dmData instanceof C2DMDataTokens)
			((C2DMDataTokens) c2dmData).setListTokens(listTokens);
	}
	
	public void enablePush(Context context){
		// hace un activate
		if(c2dmData == null) {
			initizalizeC2dmData(context);
			// Saved data is restored before the flag changes, so other stored values are written
			// back rather than lost.
			c2dmData.loadFromPreferences(context);
		}
		
		c2dmData.setPushEnabled(true);
		c2dmData.saveToPreferences(context);
	}
	
	public void disablePush(Context context){
		// hace un deactivate
		if(c2dmData == null) {
			initizalizeC2dmData(context);
			c2dmData.loadFromPreferences(context);
		}
		
		c2dmData.setPushEnabled(false);
		c2dmData.saveToPreferences(context);
	}
	
	/**
	 * Starts as REGISTER_FAILURE and stays so for null, empty or unparsable input. Errors win over
	 * successes: a reply with both yields the first error's description, and one with neither
	 * yields REGISTER_FAILURE.
	 */
	public static String validateResponse(String jsonData){
		String result = null;
		
		result = REGISTER_FAILURE;
		
		if(jsonData != null && jsonData.length() > 0){
			try {
				RegisterJSONParser jsonParser = new RegisterJSONParser(jsonData);
				
				jsonParser.parse();
				
				List<JSONData> errorsList = jsonParser.getErrorsList();
				List<JSONData> successList = jsonParser.getSuccessList();
				
				if(errorsList != null && errorsList.size() > 0){
					result = errorsList.get(0).getDescription();
				}
				else{
					if(successList != null && successList.size() > 0){
						result = REGISTER_SUCCESS;
					}
					else
						result = REGISTER_FAILURE;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/*
	 * Private methods
	 */
	private void initizalizeC2dmData(Context context){
		// While hasTokens is still null, before init, every call replaces the data with a fresh
		// C2DMDataTokens built from the context.
		if(this.c2dmData == null || hasTokens == null)
			c2dmData = new C2DMDataTokens(context);
	}
	
	private String getModel(){
		// Joined as manufacturer:model.
		String model = Build.MANUFACTURER + ":" +  Build.MODEL;
		return model;
	}
	
	private String getFirmware(){
		// Release and API level joined with a colon, e.g. "4.4:19".
		String firmware = Build.VERSION.RELEASE + ":"  + Build.VERSION.SDK_INT;
		return  firmware;
	}
	
	private String getTimeZoneId(Context context){
		// Every CSV cell, row after row, gets the next index: the first cell maps to "1", the
		// second to "2". A repeated zone name keeps its last index. On a read failure the map
		// stays empty or partly filled and is never read again, so missing names fall back to the
		// default id.
		if(mapZones == null){
			mapZones = new HashMap<String, String>();
			
			try {
			      InputStream is = context.getApplicationContext().getResources()
			        .openRawResource(R.raw.time_zones);
			      CsvReader parser = new CsvReader(is, ",");
			      Integer timeZoneIndex = 1;
			      List<CsvRow> rows = parser.getListCsvRows();
			      for (CsvRow row : rows) {
			    	  List<CsvColumn> columns = row.getListColumns();
			        for (CsvColumn column : columns) {
			        		mapZones.put(column.getValue(), timeZoneIndex.toString());
			        		timeZoneIndex++;
			        }
			        
			      }
			      
			    } catch (IOException e) {
			      e.printStackTrace();
			    } catch (Exception e) {
			    e.printStackTrace();
			    }
		}
		
		String timeZoneId;
		
		String thisTimeZone = SystemInfo.getNameTimeZone();
		
		if(mapZones.containsKey(thisTimeZone))
			timeZoneId = mapZones.get(thisTimeZone);
		else
			timeZoneId = DEFAULT_TIME_ZONE_ID;
		
		return timeZoneId;
	}
	
	/**
	 * Builds data from the context when none exists, so the result is not null.
	 */
	public C2DMData getC2dmData(Context context) {
		if(c2dmData == null)
			initizalizeC2dmData(context);
		
		return c2dmData;
	}
}
