package com.gi.playinglibrary.core.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.HashMap;

/**
 * Class to create the different kinds of animations used by Playing
 */
public class AnimationFactory {
	
	/**
	 * Exit types are all values up to EXIT_LEFT_X2 and enter types all from ENTER_RIGHT; isExit
	 * and isEnter depend on this ordering, so new types must keep the two ranges apart.
	 */
	public static final int EXIT_RIGHT = 2;
	public static final int EXIT_LEFT = 3;
	public static final int EXIT_TOP = 4;
	public static final int EXIT_BOTTOM = 5;
	public static final int EXIT_LEFT_X2 = 6;
	public static final int ENTER_RIGHT = 7;
	public static final int ENTER_LEFT = 8;
	public static final int ENTER_TOP = 9;
	public static final int ENTER_BOTTOM = 10;
	public static final int ENTER_LEFT_X2 = 11;
	
	/**
	 * Animations are cached per type and shared by every view, so a duration or listener set on
	 * one call stays for later calls with the same type.
	 */
	public static HashMap<Integer, Animation> mapAnimations = new HashMap<Integer, Animation>();
	
	/**
	 * Starts and animation in one view, only if the view is hiding or showing currently
	 * @param v		The view
	 * @param animationType	Animation Type (showing or hiding)
	 */
	public static void startAnimation(View v, Integer animationType) {
		startAnimation(v, animationType, false);
	}
	
	/**
	 * Starts and animation in one view, only if the view is hiding or showing currently
	 * @param v		The view
	 * @param animationType	Animation Type (showing or hiding)
	 * @param duration	Duration in miliseconds
	 */
	public static void startAnimation(View v, Integer animationType, Integer duration) {
		startAnimation(v, animationType, false, duration);
	}
	
	/**
	 * Starts and animation in one view
	 * @param v		The view
	 * @param animationType	Animation Type (showing or hiding)
	 * @param necesary	If the animation is necessary or not
	 * @param duration	Duration in miliseconds
	 */
	public static void startAnimation(final View v, Integer animationType, boolean necesary, Integer duration) {
		boolean isExit = isExit(animationType);
		// Without necesary, an enter runs only on a GONE view and an exit only on a VISIBLE one,
		// so repeated calls do not restart an animation.
		if (necesary || (isEnter(animationType) && (v.getVisibility() == View.GONE)) || (isExit && (v.getVisibility() == View.VISIBLE))) {	
			if (isEnter(animationType)) {
				// Made visible before animating so the entering view is drawn during the
				// animation.
				v.setVisibility(View.VISIBLE);
			}
			Animation anim = createAnimation(animationType);
			if (duration != null) {
				// Changes the cached animation, so the duration stays for later uses of this type.
				anim.setDuration(duration);
			}
			if (isExit) {
				// Each exit runs its own copy so its listener is not shared with other views;
				// the cached animation stays in the map.
				mapAnimations.remove(animationType);
				Animation own = createAnimation(animationType);
				own.setDuration(anim.getDuration());
				mapAnimations.put(animationType, anim);
				anim = own;
			}
			v.startAnimation(anim);
			if (isExit) {
				// The listener is attached to this view's own exit animation started above.
				anim.setAnimationListener(new Animation.AnimationListener() {					
					@Override
					public void onAnimationStart(Animation animation) {
						// Do nothing
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						// Do nothing
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// Hides the view at the end so it stays gone after the translation.
						v.setVisibility(View.GONE);
					}
				});
			}
		}
	}
	
	/**
	 * Starts and animation in one view, only if the view is hiding or showing currently
	 * @param v		The view
	 * @param animationType	Animation Type (showing or hiding)
	 * @param necesary	If the animation is necessary or not
	 */
	public static void startAnimation(View v, Integer animationType, boolean necesary) {
		startAnimation(v, animationType, necesary, 1000);
	}
	
	/**
	 * Returns if the animation is showing or hiding
	 * @param animationType	Type of animation
	 * @return	true para hiding and false for showing
	 */
	private static boolean isExit(Integer animationType) {
		return (animationType <= EXIT_LEFT_X2);
	}
	
	/**
	 * Returns if the animation is hiding or showing
	 * @param animationType	Type of animation
	 * @return	true para showing and false for hiding
	 */
	private static boolean isEnter(Integer animationType) {
		return (animationType >= ENTER_RIGHT);
	}
	
	/**
	 * Create an animation based on the animationType parameter
	 * @param animationType	Type of animation
	 * @return	The animation
	 */
	public static Animation createAnimation(Integer animationType) {
		Animation animationResult = null;
		// An unknown type leaves the result null, and startAnimation would then throw on
		// setDuration or startAnimation.
		switch (animationType) {
			case EXIT_RIGHT: {
				animationResult = createAnimationExit(EXIT_RIGHT, 1, 0);
				break;
			}

			case EXIT_LEFT: {
				animationResult = createAnimationExit(EXIT_LEFT, -1, 0);
				break;
			}
			
			case EXIT_LEFT_X2: {
				animationResult = createAnimationExit(EXIT_LEFT_X2, -2, 0);
				break;
			}

			case EXIT_TOP: {
				animationResult = createAnimationExit(EXIT_TOP, 0, -1);
				break;
			}
			
			case EXIT_BOTTOM: {
				animationResult = createAnimationExit(EXIT_BOTTOM, 0, 1);
				break;
			}

			case ENTER_RIGHT: {
				animationResult = createAnimationEnter(ENTER_RIGHT, 1, 0);
				break;
			}

			case ENTER_LEFT: {
				animationResult = createAnimationEnter(ENTER_LEFT, -1, 0);
				break;
			}
			
			case ENTER_TOP: {
				animationResult = createAnimationEnter(ENTER_TOP, 0, -1);
				break;
			}
			
			case ENTER_BOTTOM: {
				animationResult = createAnimationEnter(ENTER_BOTTOM, 0, 1);
				break;
			}
			
			case ENTER_LEFT_X2: {
				animationResult = createAnimationEnter(ENTER_LEFT_X2, -2, 0);
				break;
			}
		}
		
		return animationResult;
	}
	
	/**
	 * Creates an animation for hiding a view
	 * @param animationType	Type of animation
	 * @param xFinal	X position when the animation ends
	 * @param yFinal	Y position when the animation ends
	 * @return	The animation
	 */
	private static Animation createAnimationExit(Integer animationType, int xFinal, int yFinal) {
		Animation animation = mapAnimations.get(animationType);
		if (animation == null) {				
			// Offsets are in multiples of the view's own size: -2 moves it two widths to the left.
			animation = new TranslateAnimation(
			        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			        xFinal, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, yFinal);
			animation.setDuration(1000);
		}
		mapAnimations.put(animationType, animation);
		return animation;
	}
	
	/**
	 * Creates an animation for showing a view
	 * @param animationType	Type of animation
	 * @param xInicial	X position where the animation begins
	 * @param yInicial	Y position where the animation begins
	 * @return	The animation
	 */
	private static Animation createAnimationEnter(Integer animationType, int xInicial, int yInicial) {
		Animation animation = mapAnimations.get(animationType);
		if (animation == null) {				
			animation = new TranslateAnimation(
			        Animation.RELATIVE_TO_SELF, xInicial, Animation.RELATIVE_TO_SELF,
			        0.0f, Animation.RELATIVE_TO_SELF, yInicial, Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(1000);
		}
		mapAnimations.put(animationType, animation);
		return animation;
	}
}
