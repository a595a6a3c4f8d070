/*
 * Opens the system share chooser with a plain-text message when its view is clicked, using
 * messageTitle as the subject.
 */
package com.gi.playinglibrary.core.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class TellAFriendListener implements View.OnClickListener {
    private Activity activity;
    private String dialogTitle;
    private String messageTitle;
    private String messageText;
    private boolean registerAnalyticEvent;
    private boolean androidMarketReferencesEnabled;
    private String marketAdress;

    public TellAFriendListener(Activity activity, String dialogTitle, String messageTitle, String messageText, boolean registerAnalyticsEvent, boolean androidMarketReferencesEnabled, String marketAdress) {
        this.activity = activity;
        this.dialogTitle = dialogTitle;
        this.messageTitle = messageTitle;
        this.messageText = messageText;
        this.registerAnalyticEvent = registerAnalyticsEvent;
        this.androidMarketReferencesEnabled = androidMarketReferencesEnabled;
        this.marketAdress = marketAdress;
    }

    @Override
    public void onClick(View v) {

        if (this.registerAnalyticEvent) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("tellAFriend", "pulsado");
        }

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, this.messageTitle);
        String messageTextADD = this.messageText;
        // When enabled, the store address is appended after a newline and a space, so the message
        // and address arrive as one text.
        if (this.androidMarketReferencesEnabled) {
            messageTextADD += "\n " + this.marketAdress;
        }
        sharingIntent.putExtra(Intent.EXTRA_TEXT, messageTextADD);
        sharingIntent.setType("text/plain");
        // The chooser is titled with dialogTitle. Request code 102 lets the activity recognise
        // this chooser's result in onActivityResult.
        activity.startActivityForResult(Intent.createChooser(sharingIntent, this.dialogTitle), 102);
    }
}
