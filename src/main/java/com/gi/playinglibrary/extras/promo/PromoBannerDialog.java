/*
 * Shows a promotional dialog for the first configured app that is not installed on the device, and
 * can end the process once the dialog closes. show() asks canBeShown(), which advances a countdown
 * kept in shared preferences and also requires an enabled config, an uninstalled entry and no
 * loading error. onCreate() fills the message and image from that entry and wires the link and
 * close views to close(). With AfterBanner.EXIT, a refused show() and every close() call
 * System.exit(0).
 */
package com.gi.playinglibrary.extras.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.data.ConfigCollectionExit;
import com.gi.playinglibrary.core.data.ExitCollection;
import com.gi.playinglibrary.core.friendcollection.PackageExplorer;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class PromoBannerDialog extends Dialog 
{
	private static final String TAG = PromoBannerDialog.class.getSimpleName();

	/**
	 * EXIT makes close() and a refused show() terminate the process; NOTHING only dismisses the
	 * dialog.
	 */
	@SuppressWarnings("unused")
	public enum AfterBanner 
	{
		EXIT,
		NOTHING
	}
	
	/**
	 * Preference file and key that hold the session countdown read and rewritten by
	 * getShowsOccurrences().
	 */
	private static final String PREFERENCES_PROMOBANNER 			= "exitCollection";
	private static final String PREFERENCE_SPACE_BETWEEN_SESSIONS	= "spaceBetweenSessions";

	/**
	 * Used for the shared preferences, the drawable lookup and to launch the promo link.
	 */
	private Activity 			context;
	private ConfigCollectionExit	configCollectionExit;
    /**
     * Set in onCreate when the config is missing or the image drawable is not found; while true,
     * canBeShown() returns false.
     */
    private boolean hasAnyLoadingError;
	private int					layoutResId;
	private int					goToUrlLayoutResId;
	private int					btCloseResId;
	private AfterBanner			after;

	
	/**
	 * Uses the DialogSlideAnim theme.
	 */
	public PromoBannerDialog(Activity context, ConfigCollectionExit configCollectionExit, int layoutResId, int goToUrlLayoutResId, int btCloseResId, AfterBanner after)
	{
		this(context, R.style.DialogSlideAnim, configCollectionExit, layoutResId, goToUrlLayoutResId, btCloseResId, after);
	}
	
	public PromoBannerDialog(Activity context, int theme, ConfigCollectionExit configCollectionExit, int layoutResId, int goToUrlLayoutResId, int btCloseResId, AfterBanner after)
	{
		super(context, theme);
		
		this.context		     = context;
		this.configCollectionExit = configCollectionExit;
		this.layoutResId	     = layoutResId;
		this.goToUrlLayoutResId = goToUrlLayoutResId;
		this.btCloseResId	     = btCloseResId;
		this.after  		     = after;
	}

	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Open Layout
		setContentView(layoutResId);

        isNotInstalled();

        hasAnyLoadingError = false;

        // Without a config nothing is bound, and the layout stays as inflated.
        if(configCollectionExit == null){
            hasAnyLoadingError = true;
        }

        if(configCollectionExit != null && !hasAnyLoadingError)
		{
            final ExitCollection exitCollection = isNotInstalled();

            // Null when every configured package is installed; then no text, image or listeners
            // are set.
            if(exitCollection != null){
                View goToUrlLayout = findViewById(goToUrlLayoutResId);
                TextView texto = (TextView) findViewById(R.id.txtPromoMessage);

                if(Locale.getDefault().getDisplayLanguage() != null)
                {
                    // getDisplayLanguage() names the language in the default locale, so only a
                    // Spanish default locale yields "español"; every other language falls back to
                    // the English text.
                    if(Locale.getDefault().getDisplayLanguage().equals("español"))
                    texto.setText(exitCollection.getText_es());
                    else
                        texto.setText(exitCollection.getText_en());
                }
                else
                    texto.setText(exitCollection.getText_en());

                ImageView personaje = (ImageView) findViewById(R.id.imgPersonaje);

                String paquete = this.context.getPackageName();

                String personajeName = exitCollection.getImg();

                // Looks the image name up as a drawable in this app's own package; getIdentifier
                // returns 0 when no such drawable exists.
                int resource = this.context.getResources().getIdentifier(personajeName,
                        "drawable",
                        paquete);

                if(resource != 0){
                    personaje.setImageResource(resource);
                }else{
                    // A missing image blocks the banner through canBeShown() instead of leaving
                    // the ImageView empty.
                    hasAnyLoadingError = true;
                }

                // GoToUrl
                goToUrlLayout.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // GoToUrl
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(exitCollection.getUrl()));

                        // close() runs after the link is opened, so with EXIT the process ends
                        // right after the viewer activity is started.
                        PromoBannerDialog.this.context.startActivity(intent);

                        // Close
                        close();
                    }
                });

                // BtClose
                View btClose = findViewById(btCloseResId);

                btClose.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // Close
                        close();
                    }
                });
            }

		}
	}

	/**
	 * When the banner is refused and after is EXIT the app exits here, so show() can serve as the
	 * exit step whether or not anything is displayed.
	 */
	@Override
	public void show() 
	{
        if(canBeShown())
        {
            super.show();
        }
        else
        {
            // Close App
            if (after == AfterBanner.EXIT)
                System.exit(0);
        }
	}
	
	/**
	 * Back behaves like the close button, including the exit for EXIT.
	 */
	@Override
	public void onBackPressed() 
	{
		// Close
		close();
	}

	/**
	 * Returns the first configured entry, in config order, whose package is not in the installed
	 * list, or null when there is no config, no entry list, or every package is installed.
	 */
	public ExitCollection isNotInstalled()
    {
        ExitCollection unInstalled = null;

        if(configCollectionExit != null && configCollectionExit.getExitCollection() != null){

            List<String> packagesInstalled = PackageExplorer.getInstalledPackages(this.context, true);

            // Keyed by package, so a later entry with the same package replaces the earlier value
            // but keeps the earlier position.
            LinkedHashMap<String, ExitCollection> packagesCollection = new LinkedHashMap<String, ExitCollection>();

            for(ExitCollection ec: configCollectionExit.getExitCollection())
            {
                packagesCollection.put(ec.getCollectionPackage(), ec);
            }

            Iterator it = packagesCollection.keySet().iterator();

            while (it.hasNext()){
                String pc = (String) it.next();
                if(!packagesInstalled.contains(pc)){
                    unInstalled = packagesCollection.get(pc);
                    break;
                }
            }
        }
        return unInstalled;
    }

    public Boolean areAllsInstalled()
    {
        ExitCollection ec = isNotInstalled();

        if(ec == null){
            return true;
        }
        return false;
    }

	/**
	 * Each call advances the stored countdown, so calling it outside show() shifts when the banner
	 * appears. The count equals spaceBetweenSessions only on the call that resets the counter:
	 * with 3 that is every fourth call, with 0 every call.
	 */
	public boolean canBeShown()
	{
        int count = getShowsOccurrences();
        Log.d("ASDASD -> ", "" + count);
		return (configCollectionExit != null && configCollectionExit.getEnabled() &&
                (count ==  (configCollectionExit.getSpaceBetweenSessions())) &&
                 !areAllsInstalled() &&
                 !hasAnyLoadingError);
	}
	
	/**
	 * Always dismisses first; the exit follows only for AfterBanner.EXIT.
	 */
	public void close()
	{
		// Close
		dismiss();
		
		// Close App
		if (after == AfterBanner.EXIT)
			System.exit(0);
	}
	
	/**
	 * Reads the countdown, decrements it, or resets it to spaceBetweenSessions once it is 0, then
	 * stores and returns the new value. With spaceBetweenSessions 3 on a fresh install the stored
	 * 0 gives 3, then 2, 1, 0, then 3 again. Without a config a stored 0 stays 0.
	 */
	public int getShowsOccurrences()
	{
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_PROMOBANNER, Activity.MODE_PRIVATE);
		int count = 0;

		if (preferences != null)
		{
			SharedPreferences.Editor edit = preferences.edit();
			count = preferences.getInt(PREFERENCE_SPACE_BETWEEN_SESSIONS, 0);
			
			if (count != 0)
				count--;
			else if (configCollectionExit != null)
				count = configCollectionExit.getSpaceBetweenSessions();
			
			edit.putInt(PREFERENCE_SPACE_BETWEEN_SESSIONS, count);
			// commit() writes to disk before returning.
			edit.commit();
		}

        return count;
	}
}
