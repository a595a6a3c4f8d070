/*
 * Starts a translate animation on a view and keeps its visibility in step with whether the move
 * slides it in or out. Offsets are fractions of the view's own size, so fromX=1, toX=0 slides it
 * in from one view-width to the right. The animation object is returned even when it was not
 * started.
 */
package com.gi.playingteddybear.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationPlus {

	/**
	 * Translate and Start Animation
	 * @param v View that you want to apply
	 */
	public static Animation translateAndStart(View v, int fromX, int toX, int fromY, int toY, long duration, boolean inverse){
		// With gone left false, a view that slides out ends INVISIBLE.
		return translateAndStart(v, fromX, toX, fromY, toY, duration, inverse, false);
	}
	
	/**
	 * Translate and Start Animation
	 * @param v View that you want to apply
	 */
	public static Animation translateAndStart(View v, int fromX, int toX, int fromY, int toY, long duration, boolean inverse, boolean gone){
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		boolean passAnimation = true;
		// Ending at 0 slides in: a hidden view is made visible first, and an already shown view is
		// not animated.
		if((fromX != 0 && toX == 0) || (fromY != 0 && toY == 0)){
			if(!v.isShown()){
				v.setVisibility(View.VISIBLE);
			}
			else{
				passAnimation = false;
			}
		}
		else if(((fromX == 0 && toX != 0) || (fromY == 0 && toY != 0))){
			// Leaving 0 slides out, so a view that is already hidden is left alone.
			if(!v.isShown()){
				passAnimation = false;
			}
		}
		
		if(passAnimation){
			a.setDuration(duration);
			if(inverse)
				a.setRepeatCount(1);
			// Reverse mode only has an effect when inverse adds one repeat, making the view play
			// forward and then back.
			a.setRepeatMode(Animation.REVERSE);
			v.startAnimation(a);
			if((fromX == 0 && toX != 0) || (fromY == 0 && toY != 0)){
				if(gone)
					v.setVisibility(View.GONE);
				else
					v.setVisibility(View.INVISIBLE);
			}
		}
		return a;
	}
}
