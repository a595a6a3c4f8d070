/*
 * Touch listener on the bear view that never consumes touches: onTouch returns false, so the event
 * goes on to other handlers.
 */
package com.gi.playingteddybear.listener;

import android.view.MotionEvent;
import android.view.View;

import com.gi.playingteddybear.view.OsoView;

public class TouchOsoListener implements View.OnTouchListener {

	private OsoView oso;
	private float width, height;
	private float ojosY, ojoDer, ojoIzq, bancoY, bancoX, barrigaY, barrigaX;
	private float marginHeight, marginWidth;
	
	public TouchOsoListener(OsoView oso){
		this.oso = oso;
		// -1 marks width and height as not yet taken from the view.
		width = -1;
		height = -1;
	}
	
	/**
	 * Derives touch points from the view's size; for a 260x350 view ojosY≈116.7, ojoDer=100,
	 * ojoIzq≈152.9, marginWidth=26 and marginHeight=35.
	 */
	private void initialize(){
		width = oso.getWidth();
		height = oso.getHeight();
		ojosY = height/3f;
		ojoDer = width/2.6f;
		ojoIzq = width/1.7f;
		bancoY = height/1.14f;
		bancoX = width/2f;
		barrigaX = width/2f;
		barrigaY = height/1.71f;
		marginHeight = height*.1f;
		marginWidth = width*.1f;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
