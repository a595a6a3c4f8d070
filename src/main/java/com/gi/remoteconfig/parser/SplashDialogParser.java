/*
 * Builds the splash DialogSplash from the SplashDialog section and keeps it in a lazily created
 * singleton. Flag, URL and version keys are copied directly. The localized texts come from the
 * detailsDialog array, where the first entry whose language matches the device's default locale
 * language supplies the message and button labels. Each text is re-decoded from ISO-8859-1 bytes
 * as UTF-8 before it is stored, and when no entry matches the texts stay as a new DialogSplash has
 * them.
 */
package com.gi.remoteconfig.parser;

import com.gi.playinglibrary.core.data.DialogSplash;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashDialogParser {

	public static final String TAG_DIALOG_SPLASH = "SplashDialog";
    private static final String TAG_DIALOG_ENABLE = "dialogEnable";
    private static final String TAG_DIALOG_BLOQUING = "dialogBloquing";
    private static final String TAG_DIALOG_URL = "urlLink";
    private static final String TAG_DIALOG_VERSION_NAME = "versionName";

	private static final String TAG_DIALOG_DEATILS = "detailsDialog";
	
	private static final String TAG_DIALOG_LANGUAGE = "language";
    private static final String TAG_DIALOG_MESSAGE = "message";
    private static final String TAG_DIALOG_BUTTON_OK = "button_ok";
    private static final String TAG_DIALOG_BUTTON_CANCEL = "button_cancel";
    
    private DialogSplash dialogSplash;

    private static SplashDialogParser splashDialogParser;

    private SplashDialogParser() {
    }

    // Instancia de Splash Dialog
    public static SplashDialogParser shareLockDialogParser() {

        if (splashDialogParser == null)
            splashDialogParser = new SplashDialogParser();

        return splashDialogParser;
    }

	public void loadLockDialogParser(JSONObject splashDialog) throws JSONException {

		 // Replaced on every call, so nothing from an earlier load survives into this one.
		 this.dialogSplash = new DialogSplash();

        if (splashDialog.has(TAG_DIALOG_ENABLE))
            dialogSplash.setEnable(splashDialog.getBoolean(TAG_DIALOG_ENABLE));
        
        if (splashDialog.has(TAG_DIALOG_BLOQUING))
            dialogSplash.setBlocking(splashDialog.getBoolean(TAG_DIALOG_BLOQUING));

        if (splashDialog.has(TAG_DIALOG_URL))
            dialogSplash.setUrl(splashDialog.getString(TAG_DIALOG_URL));

        if (splashDialog.has(TAG_DIALOG_VERSION_NAME))
            dialogSplash.setVersionName(splashDialog.getString(TAG_DIALOG_VERSION_NAME));

        if (splashDialog.has(TAG_DIALOG_DEATILS)) {
        	JSONArray jsonArrayDetailDialog = splashDialog.getJSONArray(TAG_DIALOG_DEATILS);
        	// Read once before the loop; for example, a default locale of es_ES gives "es", which
        	// matches an entry with language "ES" because the comparison ignores case.
        	String languagePhone = getLanguagePhone();

        	for (int i = 0; i < jsonArrayDetailDialog.length(); i++) {
        		JSONObject detailDialog = jsonArrayDetailDialog.getJSONObject(i);
        		// The cast requires language to be a JSON string; a number there throws
        		// ClassCastException rather than JSONException.
        		if (detailDialog.has(TAG_DIALOG_LANGUAGE) && ((String)detailDialog.get(TAG_DIALOG_LANGUAGE)).equalsIgnoreCase(languagePhone)) {

        			if (detailDialog.has(TAG_DIALOG_MESSAGE)) {
						String dialogSplashText =  detailDialog.getString(TAG_DIALOG_MESSAGE);

						try {
							// Takes each char as one ISO-8859-1 byte and decodes the bytes as
							// UTF-8, which repairs UTF-8 text read as Latin-1: "Ã©" becomes bytes
							// C3 A9 and then "é". Chars outside ISO-8859-1 become '?' during
							// getBytes.
							dialogSplash.setMessage(new String(dialogSplashText.getBytes("ISO-8859-1"), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							dialogSplash.setMessage(dialogSplashText);
							e.printStackTrace();
						}
					}

                    if (detailDialog.has(TAG_DIALOG_BUTTON_OK)) {

                        String dialogSplashOkText = detailDialog.getString(TAG_DIALOG_BUTTON_OK);

                        try {
                            dialogSplash.setButton_ok(new String(dialogSplashOkText.getBytes("ISO-8859-1"), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            dialogSplash.setButton_ok(detailDialog.getString(TAG_DIALOG_BUTTON_OK));
                            e.printStackTrace();
                        }
                    }

                    if (detailDialog.has(TAG_DIALOG_BUTTON_CANCEL)) {

                        String dialogSplashCancelText = detailDialog.getString(TAG_DIALOG_BUTTON_CANCEL);

                        try {
                            dialogSplash.setButton_cancel(new String(dialogSplashCancelText.getBytes("ISO-8859-1"), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            dialogSplash.setButton_cancel(detailDialog.getString(TAG_DIALOG_BUTTON_CANCEL));
                            e.printStackTrace();
                        }
                    }
                    // Stops at the first matching language, so later entries for the same language
                    // are ignored.
                    break;
				}
    		}
        }
	}

	/**
	 * Returns the default locale's language code, which Java gives in lowercase, such as "en".
	 */
	public static String getLanguagePhone() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage();
	}
	
	public DialogSplash getDialogSplash() { 
		return dialogSplash;
	}

	public void setDialogSplash(DialogSplash dialogSplash) { 
		this.dialogSplash = dialogSplash;
	}
	
	
}
