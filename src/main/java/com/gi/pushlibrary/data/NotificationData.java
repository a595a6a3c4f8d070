/*
 * Holds notification settings and persists each one as its own key in the "preference_c2dm"
 * preferences file through PreferencesGeneric. The constructor loads the stored values straight
 * away, so a new instance mirrors what was last saved, and saveToPreferences writes the fields
 * back. String-based setters accept only exact enum names or exactly "true"/"false"; any other
 * input leaves the field unchanged. equals and update both work on the same four fields: icon,
 * title, main class and service class. The message field lives only in memory and is never
 * persisted.
 */
package com.gi.pushlibrary.data;

import android.content.Context;

import com.gi.genericlibrary.preferences.PreferencesGeneric;

/**
 * Contains notification settings, stored in the C2DM preferences file.
 */

public class NotificationData {
    
    /**
     * Preference keys, one per persisted field. Renaming a value means data saved under the old
     * key is no longer read.
     */
    private static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
    private static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";
    private static final String NOTIFICATION_MAIN_CLASS = "NOTIFICATION_MAIN_CLASS";
    private static final String NOTIFICATION_SERVICE_CLASS = "NOTIFICATION_SERVICE_CLASS";
    private static final String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
    private static final String NOTIFICATION_TYPE_INTENT = "NOTIFICATION_TYPE_INTENT";
    private static final String NOTIFICATION_URL = "NOTIFICATION_URL";
    private static final String NOTIFICATION_DEFAULT = "NOTIFICATION_DEFAULT";
    private static final String NOTIFICATION_CHECK_ALIVE = "NOTIFICATION_CHECK_ALIVE";
    private static final String NOTIFICATION_ID_CHECK = "NOTIFICATION_ID_CHECK";
    private static final String NOTIFICATION_STORE = "NOTIFICATION_STORE";
    private static final String NOTIFICATION_SECTION = "NOTIFICATION_SECTION";
    
    /**
     * Persisted via toString, which for these constants is the name, and read back with valueOf.
     * The names must therefore stay stable across releases.
     */
    public enum TypeNotification {
        Notification, Check, Dialog
    }
    
    public enum TypeIntentNotification{
        Start_class, View_link
    }
    
    /**
     * Only the constant name is stored (via name()), not the id value passed to the constructor.
     */
    public enum TypeNotificationStore{
    	google(0), blackberry(2);
    	
    	int id;
    	
    	TypeNotificationStore(int id) {
            this.id = id;
        }
    }
    
    /**
     * Stays null until a valid name is loaded or set. saveToPreferences calls toString on this
     * field and on typeIntentNotification, so both must be non-null before saving.
     */
    private TypeNotification typeNotification;
    
    private TypeIntentNotification typeIntentNotification;
    
    private String urlNotification;
    
    private Boolean defaultNotification;
    
    private String title;
    
    private String icon;
    
    private String mainClassQualifiedName;
    
    private String serviceClassQualifiedName;
    
    private String idCheck;
    
    /**
     * Not written by saveToPreferences or read by loadFromPreferences; it exists only on this
     * instance.
     */
    private String message;
    
    private Boolean checkAlive;
    
    private TypeNotificationStore store;
    
    private String section;
     
    /**
     * Loading in the constructor means any value a caller sets afterwards overrides the stored one
     * until the next load.
     */
    public NotificationData(Context context) {
        super();
        loadFromPreferences(context);
    }
    
    /**
     * Every field is written under its own key. The store is written only when non-null, so after
     * setting it to null and saving, the previously stored name remains and the next load brings
     * it back.
     */
    public void saveToPreferences(Context context) {
        PreferencesGeneric.setPreferenceString(context, 
                "preference_c2dm", NOTIFICATION_TYPE, typeNotification.toString());
        PreferencesGeneric.setPreferenceString(context, 
                "preference_c2dm", NOTIFICATION_TYPE_INTENT, typeIntentNotification.toString());
        PreferencesGeneric.setPreferenceString(context, 
                "preference_c2dm", NOTIFICATION_TITLE, title);
        PreferencesGeneric.setPreferenceString(context, 
                "preference_c2dm", NOTIFICATION_TITLE, title);
        PreferencesGeneric.setPreferenceString(context, 
                "preference_c2dm", NOTIFICATION_ICON, icon);
        PreferencesGeneric.setPreferenceString(context, 
                "preference_c2dm", NOTIFICATION_URL, urlNotification);
        PreferencesGeneric.setPreferenceString(context, 
                "preference_c2dm", NOTIFICATION_MAIN_CLASS, mainClassQualifiedName);
        PreferencesGeneric.setPreferenceString(context, 
                "preference_c2dm", NOTIFICATION_SERVICE_CLASS, serviceClassQualifiedName);    
        PreferencesGeneric.setPreferenceBoolean(context, 
                "preference_c2dm", NOTIFICATION_DEFAULT, defaultNotification);
        PreferencesGeneric.setPreferenceBoolean(context, 
                "preference_c2dm", NOTIFICATION_CHECK_ALIVE, checkAlive);
        PreferencesGeneric.setPreferenceString(context, 
        		"preference_c2dm", NOTIFICATION_ID_CHECK, idCheck);
        PreferencesGeneric.setPreferenceString(context, 
        		"preference_c2dm", NOTIFICATION_SECTION, section);
        if(store!=null){
        	PreferencesGeneric.setPreferenceString(context, 
        			"preference_c2dm", NOTIFICATION_STORE, store.name());
        }
    }
    
    /**
     * The two enum types go through the validating setters, so a missing or unknown stored name
     * keeps the current value, which is null on a fresh instance. The store is parsed directly
     * instead.
     */
    public void loadFromPreferences(Context context) {
        String stringTypeNotification = PreferencesGeneric.getPreferenceString(context, 
                "preference_c2dm", NOTIFICATION_TYPE);
        String stringTypeIntentNotification = PreferencesGeneric.getPreferenceString(context, 
                "preference_c2dm", NOTIFICATION_TYPE_INTENT);
        setTypeNotification(stringTypeNotification);
        setTypeIntentNotification(stringTypeIntentNotification);
        title = PreferencesGeneric.getPreferenceString(context, 
                "preference_c2dm", NOTIFICATION_TITLE);
        icon = PreferencesGeneric.getPreferenceString(context, 
                "preference_c2dm", NOTIFICATION_ICON);
        urlNotification = PreferencesGeneric.getPreferenceString(context, 
                "preference_c2dm", NOTIFICATION_URL);
        mainClassQualifiedName = PreferencesGeneric.getPreferenceString(context, 
                "preference_c2dm", NOTIFICATION_MAIN_CLASS);
        serviceClassQualifiedName = PreferencesGeneric.getPreferenceString(context, 
                "preference_c2dm", NOTIFICATION_SERVICE_CLASS);        
        defaultNotification = PreferencesGeneric.getPreferenceBoolean(context, 
                "preference_c2dm", NOTIFICATION_DEFAULT); 
        checkAlive = PreferencesGeneric.getPreferenceBoolean(context, 
                "preference_c2dm", NOTIFICATION_CHECK_ALIVE);
        idCheck = PreferencesGeneric.getPreferenceString(context, 
        		"preference_c2dm", NOTIFICATION_ID_CHECK);
        String storeName = PreferencesGeneric.getPreferenceString(context, 
        		"preference_c2dm", NOTIFICATION_STORE);
        section = PreferencesGeneric.getPreferenceString(context, 
        		"preference_c2dm", NOTIFICATION_SECTION);
        // valueOf throws IllegalArgumentException for names that match no constant, and the catch
        // turns that into null. For example, a stored "blackberry" yields blackberry, while any
        // unknown name yields null.
        if(storeName!=null){
        	try{
        		store = TypeNotificationStore.valueOf(storeName);
        	}catch(Exception e){
        		store = null;
        	}
        }else{
        	store = null;	
        }
    }
    
    /**
     * The existence check guarantees valueOf cannot throw. Matching is case-sensitive: "Dialog" is
     * accepted and "dialog" is ignored.
     */
    public void setTypeNotification(String stringTypeNotification){       
        if(existNotification(stringTypeNotification)){
            typeNotification = TypeNotification.valueOf(stringTypeNotification);
        }
    }
    
    public void setTypeIntentNotification(String stringTypeIntentNotification){       
        if(existTypeIntent(stringTypeIntentNotification)){
            typeIntentNotification = TypeIntentNotification.valueOf(stringTypeIntentNotification);
        }
    }
    
    /**
     * A linear scan comparing each constant's toString with the input. Null or "" returns false
     * without scanning.
     */
    private Boolean existNotification(String stringTypeNotification) {
        Boolean result = false;
        if(stringTypeNotification!=null && !stringTypeNotification.equals("")){
            for(TypeNotification typeNotificationExits:TypeNotification.values()){
                if(typeNotificationExits.toString().equals(stringTypeNotification)){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Same scan as existNotification, over TypeIntentNotification.
     */
    private Boolean existTypeIntent(String stringTypeIntent) {
        Boolean result = false;
        if(stringTypeIntent!=null && !stringTypeIntent.equals("")){
            for(TypeIntentNotification typeIntentNotification:TypeIntentNotification.values()){
                if(typeIntentNotification.toString().equals(stringTypeIntent)){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Only lowercase "true" or "false" are accepted. "TRUE" is ignored even though
     * Boolean.parseBoolean would read it case-insensitively.
     */
    public void setDefaultNotification(String stringDefaultNotification){
        if(stringDefaultNotification!=null && (stringDefaultNotification.equals("true") || stringDefaultNotification.equals("false"))){
            defaultNotification = Boolean.parseBoolean(stringDefaultNotification);
        }
    }
    
    /**
     * Same exact-match rule as setDefaultNotification; other input leaves checkAlive unchanged.
     */
    public void setCheckAlive(String stringCheckAlive){
        if(stringCheckAlive!=null && (stringCheckAlive.equals("true") || stringCheckAlive.equals("false"))){
            checkAlive = Boolean.parseBoolean(stringCheckAlive);
        }
    }
    
    /**
     * This overloads rather than overrides Object.equals, so collections and other code calling
     * equals(Object) do not use it. A field that is null on this instance counts as a match, and a
     * null argument returns true. For example, if this.icon is null and the other icon is "a",
     * icon does not cause a mismatch.
     */
    public boolean equals(NotificationData notificationData) {
        boolean result = true;
        if(notificationData!=null){
            if(icon!=null && !icon.equals(notificationData.icon)){
                result = false;
            }else{
                if(title!=null && !title.equals(notificationData.title)){
                    result = false;
                }else{
                    if(mainClassQualifiedName!=null && !mainClassQualifiedName.equals(notificationData.mainClassQualifiedName)){
                        result = false;
                    }else{
                        if(serviceClassQualifiedName!=null && !serviceClassQualifiedName.equals(notificationData.serviceClassQualifiedName)){
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
        
    }
    
    /**
     * Copies only the four fields that equals compares, then saves every field. The non-null
     * requirement of saveToPreferences for the two type fields therefore applies here too.
     */
    public void update(Context context, NotificationData notificationData) {
        if(notificationData!=null){
            icon  = notificationData.icon;
            title = notificationData.title;
            mainClassQualifiedName = notificationData.mainClassQualifiedName;
            serviceClassQualifiedName = notificationData.serviceClassQualifiedName;
            saveToPreferences(context);
        }
    }
    
    
    // Getters and setters

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMainClassQualifiedName() {
        return mainClassQualifiedName;
    }

    public void setMainClassQualifiedName(String mainClassQualifiedName) {
        this.mainClassQualifiedName = mainClassQualifiedName;
    }

    public String getServiceClassQualifiedName() {
        return serviceClassQualifiedName;
    }

    public void setServiceClassQualifiedName(String serviceClassQualifiedName) {
        this.serviceClassQualifiedName = serviceClassQualifiedName;
    }

    public TypeNotification getTypeNotification() {
        return typeNotification;
    }

    /**
     * Unlike the String overload, this takes the constant as given, including null.
     */
    public void setTypeNotification(TypeNotification typeNotification) {
        this.typeNotification = typeNotification;
    }

    public TypeIntentNotification getTypeIntentNotification() {
        return typeIntentNotification;
    }

    public void setTypeIntentNotification(TypeIntentNotification typeIntentNotification) {
        this.typeIntentNotification = typeIntentNotification;
    }

    public String getUrlNotification() {
        return urlNotification;
    }

    public void setUrlNotification(String urlNotification) {
        this.urlNotification = urlNotification;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getDefaultNotification() {
        return defaultNotification;
    }

    /**
     * Unlike the String overload, this accepts any value, including null.
     */
    public void setDefaultNotification(Boolean defaultNotification) {
        this.defaultNotification = defaultNotification;
    }

    public Boolean getCheckAlive() {
        return checkAlive;
    }
    
    public void setCheckAlive(Boolean checkAlive) {
        this.checkAlive = checkAlive;
    }

	public String getIdCheck() {
		return idCheck;
	}

	public void setIdCheck(String idCheck) {
		this.idCheck = idCheck;
	}

	public TypeNotificationStore getStore() {
		return store;
	}

	/**
	 * A null store set here is skipped by saveToPreferences rather than cleared in preferences.
	 */
	public void setStore(TypeNotificationStore store) {
		this.store = store;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}
	
	

    
}
