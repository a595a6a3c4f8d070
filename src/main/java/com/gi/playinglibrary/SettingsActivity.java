/*
 * Settings screen for microphone sensitivity. It reads an integer from talking_prefs and checks
 * the matching one of five radio buttons. OK saves the checked option and closes, and Cancel
 * closes without saving. Values run from 2 (very high) down to -2 (very low), with 0 (medium) as
 * the default and as the fallback for any other stored value.
 */
package com.gi.playinglibrary;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

public class SettingsActivity extends Activity{
	
	/**
	 * Current sensitivity, from -2 to 2, shared by the load, display and save steps.
	 */
	private int micSensibility;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Setting layout
		setContentView(R.layout.settings);
	     
	    Button btOk = (Button) findViewById(R.id.btOK);
	    btOk.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				applyChanges();
			}
		});

	    Button btCancel = (Button) findViewById(R.id.btCancel);
	    btCancel.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				finish();
			}
		});
	    
		//Preferences initialization
		micSensibility=0;
	    // micSensibility is reset to 0 just above, so if the read throws, the screen shows medium.
	    checkPreferences();
	    
	    //Show mic sensibility
	    showMicSensibility();
    }

	//Checks and gets user's preferences
    private void checkPreferences() {
		try {
            // A missing key yields 0, which is medium.
            SharedPreferences preferences = getSharedPreferences("talking_prefs", MODE_PRIVATE);
            
            //Gets mic sensibility preference
            micSensibility  = preferences.getInt("talking_sensibility", 0);
            
        } catch (Exception e) {
        	Log.e("Settings", "Preferences exception");
			e.printStackTrace();
		}
	}

    //Updates preferences
    protected void applyChanges() {

    	// commit writes synchronously, so the new value is stored before the activity finishes.
    	SharedPreferences preferences = getSharedPreferences("talking_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        
        //Gets user's mic sensibility preference and updates its data
        micSensibility = getMicSensibility();
        editor.putInt("talking_sensibility", micSensibility);
        
        //Save modifications
        editor.commit();
        
        //Close settings activity
        this.finish();
	}

    //Show current microphone sensibility
    private void showMicSensibility() {
    	
    	RadioButton radioVeryHigh = (RadioButton) findViewById(R.id.radioSensibilityVeryHigh);
    	RadioButton radioHigh = (RadioButton) findViewById(R.id.radioSensibilityHigh);
    	RadioButton radioMedium = (RadioButton) findViewById(R.id.radioSensibilityMedium);
    	RadioButton radioLow = (RadioButton) findViewById(R.id.radioSensibilityLow);
    	RadioButton radioVeryLow = (RadioButton) findViewById(R.id.radioSensibilityVeryLow);

    	
    	// Exactly one button ends up checked: 1 is high, -1 low, -2 very low and 2 very high,
    	// while 0 and any other value select medium. A stored 5 shows medium, and pressing OK then
    	// saves 0.
    	if (micSensibility == 1){
    		radioVeryHigh.setChecked(false);
    		radioHigh.setChecked(true);
    		radioMedium.setChecked(false);
    		radioLow.setChecked(false);
    		radioVeryLow.setChecked(false);
    	}
    	else if (micSensibility == -1){
    		radioVeryHigh.setChecked(false);
    		radioHigh.setChecked(false);
    		radioMedium.setChecked(false);
    		radioLow.setChecked(true);
    		radioVeryLow.setChecked(false);
    	}
    	else if (micSensibility == -2){
    		radioVeryHigh.setChecked(false);
    		radioHigh.setChecked(false);
    		radioMedium.setChecked(false);
    		radioLow.setChecked(false);
    		radioVeryLow.setChecked(true);
    	}
    	else if (micSensibility == 2){
    		radioVeryHigh.setChecked(true);
    		radioHigh.setChecked(false);
    		radioMedium.setChecked(false);
    		radioLow.setChecked(false);
    		radioVeryLow.setChecked(false);
    	}
    	else {
    		radioVeryHigh.setChecked(false);
    		radioHigh.setChecked(false);
    		radioMedium.setChecked(true);
    		radioLow.setChecked(false);
    		radioVeryLow.setChecked(false);
    	}
    			
	}

	//Verify which sensibility option is checked and returns it value
    private int getMicSensibility() {
    	
    	// These values match the ones showMicSensibility decodes, so a save and a reload return
    	// the same option.
    	final int VERY_HIGH = 2;
    	final int HIGH      = 1;
    	final int MEDIUM    = 0;
    	final int LOW       = -1;
    	final int VERY_LOW  = -2;    	
    	
    	RadioButton radioVeryHigh = (RadioButton) findViewById(R.id.radioSensibilityVeryHigh);
    	RadioButton radioHigh = (RadioButton) findViewById(R.id.radioSensibilityHigh);
    	RadioButton radioLow = (RadioButton) findViewById(R.id.radioSensibilityLow);
    	RadioButton radioVeryLow = (RadioButton) findViewById(R.id.radioSensibilityVeryLow);    	
    	
    	// Medium is not looked up. When none of the other four buttons is checked, the result is
    	// 0.
    	if (radioHigh.isChecked()){
    		micSensibility = HIGH;
    	}
    	else if (radioLow.isChecked()){
    		micSensibility = LOW;
    	}
    	else if (radioVeryLow.isChecked()){
    		micSensibility = VERY_LOW;
    	}
    	else if (radioVeryHigh.isChecked()){
    		micSensibility = VERY_HIGH;
    	}
    	else { 
    		micSensibility = MEDIUM;
    	}

		return micSensibility;
	}

}
