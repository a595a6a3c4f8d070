/*
 * If the app is installed and is not this app, the click launches it by an explicit component and
 * then ends this process. If the app is not installed, it opens the app's market link. A null app
 * does nothing.
 */
package com.gi.playinglibrary.core.listeners;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gi.playinglibrary.core.remoteconfig.data.FCApp;

public class OpenAppOrMarketListener implements View.OnClickListener{
	
	private static final String TAG = OpenAppOrMarketListener.class.getSimpleName();
	
	private Context context;
	private FCApp app;
	
	public OpenAppOrMarketListener(Context context, FCApp app) {
		this.context = context;
		this.app = app;
	}
	
	@Override
	public void onClick(View v) {
		if(app != null && app.isInstalled(context)){
			String pack = app.getPackageName();
			String myPack = context.getPackageName();
			
			// Tapping this app's own entry does nothing.
			if (!pack.equals(myPack)){
				
				String className = app.getActivityName();
				// If no activity name is given, it falls back to the package plus ".Main", so
				// package "a.b" becomes "a.b.Main".
				if(className == null || className.length() == 0)
					className = pack + ".Main";
				
				Intent i = new Intent(Intent.ACTION_MAIN); 
			    i.setComponent(new ComponentName(pack, className)); 
				
				try {
					context.startActivity(i);
					// The process exits only if startActivity returns without throwing; on failure
					// the error is printed and the app keeps running.
					System.exit(1);
				} catch (Exception e) {
					e.printStackTrace();
				} 			    
			    
			}
			
		} else if (app != null){
			
			String link = app.getUrlMarket();
			// A null or empty market link makes the click a no-op.
			if(link != null && link.length() > 0){
				Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(link));
				context.startActivity(i);
			}
			
		}
	}

}
