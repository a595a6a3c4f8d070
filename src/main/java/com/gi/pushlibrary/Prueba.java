/*
 * Activity that writes the device's build details (SDK level, model, device, manufacturer,
 * hardware, brand, product, fingerprint, version strings) and the default time-zone id to the
 * debug log, then shows the main layout.
 */
package com.gi.pushlibrary;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.gi.androidutilities.util.log.LogUtility;

import java.util.TimeZone;

public class Prueba extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        // versiones
        LogUtility.d("Prueba", "VERSION SDK: " + Build.VERSION.SDK); // deprecated
        // SDK_INT is the same integer that C2DMManager appends after the release in its firmware
        // string.
        LogUtility.d("Prueba", "VERSION SDK INT: " + Build.VERSION.SDK_INT);
        LogUtility.d("Prueba", "MODEL: " + Build.MODEL);
        LogUtility.d("Prueba", "DEVICE: " + Build.DEVICE);
        // Model and manufacturer are the two values C2DMManager joins as manufacturer:model.
        LogUtility.d("Prueba", "MANUFACTURER: " + Build.MANUFACTURER);
        // Build.HARDWARE exists from API level 8 on, so this line needs that level or newer.
        LogUtility.d("Prueba", "HARDWARE (Version 8): " + Build.HARDWARE);
        LogUtility.d("Prueba", "BRAND: " + Build.BRAND);
        LogUtility.d("Prueba", "PRODUCT: " + Build.PRODUCT);
        LogUtility.d("Prueba", "FINGERPRINT: " +Build.FINGERPRINT);
        LogUtility.d("Prueba", "VERSION CODENAME: " + Build.VERSION.CODENAME);
        LogUtility.d("Prueba", "VERSION INCREMENTAL: " + Build.VERSION.INCREMENTAL);
        LogUtility.d("Prueba", "VERSION RELEASE: " + Build.VERSION.RELEASE);
        // This is the default TimeZone id from the Java library, logged next to the build values.
        LogUtility.d("Prueba", "TIME ZONE: " +  TimeZone.getDefault().getID());
        
        setContentView(R.layout.main);
    }
}
