/*
 * Click handler that holds the bear view; its click body only tests whether the clicked view is
 * shown.
 */
package com.gi.playingteddybear.listener;

import android.view.View;

import com.gi.playingteddybear.view.OsoView;

public class ECardListener implements View.OnClickListener {

	private OsoView oso;
	
	public ECardListener(OsoView oso){
		this.oso = oso;
	}
	
	@Override
	public void onClick(View view) {
		if(view.isShown()){
		}
	}

}
