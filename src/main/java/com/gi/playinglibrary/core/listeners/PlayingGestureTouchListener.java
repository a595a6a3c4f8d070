/*
 * Turns presses and flings on a character view into animations by matching the touch point against
 * rectangular zones. Each onDown merges the zones for the playing mode of the character's current
 * animation with the default list from PlayingData, stores the merge in zones and zonesSize, and
 * tries non-swipe zones in order until one plays. onFling then reuses that stored merge for swipe
 * zones, so it depends on onDown having run earlier in the same gesture. A match goes through
 * isTouchResolved and runAnimation, which keep lastTouch, lastAnimation and each zone's
 * currentTouches as state across gestures. Zone pixel positions are computed once the view has a
 * size.
 */
package com.gi.playinglibrary.core.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.TouchZone;
import com.gi.playinglibrary.core.utils.PCMAudioPlayer;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playinglibrary.interfaces.IPlayingCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayingGestureTouchListener extends GestureDetector.SimpleOnGestureListener {
	private static final String TAG = PlayingGestureTouchListener.class.getSimpleName();
	protected BasicView character;
	protected float width;
	protected float height;
	/**
	 * Zone that last played an animation; when a different zone plays, this one's currentTouches
	 * is reset, so a touch cap counts only consecutive hits on one zone.
	 */
	protected TouchZone lastTouch;
	protected float marginWidth;
	protected float marginHeight;
	/**
	 * Starts empty, so the first matched animation never equals it.
	 */
	protected String lastAnimation;
	/**
	 * Stays 0 until the first onDown, which keeps onFling's loop from reading zones before the
	 * list exists.
	 */
	protected int zonesSize;

	protected List<TouchZone> zones;
	
	/**
	 * Fling thresholds in pixels and pixels per second; a fling must pass both on the same axis to
	 * count.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	protected Map<String, List<TouchZone>> zonesMap;
	protected List<TouchZone> zonesList;

	public PlayingGestureTouchListener(BasicView character, Map<String, List<TouchZone>> zones) {
		this.character = character;
		this.width = -1;
		this.height = -1;
		this.lastAnimation = "";
		zonesSize = 0;

		if(zones != null) {
			this.zonesMap = zones;
		} else {
			this.zonesMap = new HashMap<String, List<TouchZone>>();
		}

		this.zonesList = PlayingData.getTouchesList();
	}

	/**
	 * Converts each zone's factors into a pixel centre and sets a base hit margin of 10% of the
	 * view size. For a 1000×800 view and a zone with xFactor 2 and yFactor 4, this gives xPixel
	 * 500, yPixel 200, and base margins of 100 horizontally and 80 vertically.
	 */
	protected void initialize() {
		this.width = character.getWidth();
		this.height = character.getHeight();

		this.marginHeight = height * 0.1f;
		this.marginWidth = width * 0.1f;
		TouchZone z;

		for(String key: this.zonesMap.keySet()) {
			// This local list shadows the field only inside this loop; the loop after it works on
			// the field, the default zones.
			List<TouchZone> zonesList = this.zonesMap.get(key);

			for(Iterator<TouchZone> i = zonesList.iterator(); i.hasNext();) {
				z = i.next();

				z.xPixel = width / z.xFactor;
				z.yPixel = height / z.yFactor;
			}
		}

		for(Iterator<TouchZone> i = zonesList.iterator(); i.hasNext();) {
			z =	i.next();

			z.xPixel = width / z.xFactor;
			z.yPixel = height / z.yFactor;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Before layout the view's size reads 0, so this retries on every press until both sides
		// are positive.
		if(height <= 0 || width <= 0) {
			initialize();
		}

		AnimationConfig currentAnimation = PlayingData.obtenerAnimacion(character.getCurrentAnimation());

		// La unión de los ficheros personalizados con los del propio personaje
		zones = new ArrayList<TouchZone>();

		// If the current animation is null or its mode has no list, the thrown exception is
		// swallowed and only the defaults are used. Mode zones are added first, so where zones
		// overlap, a mode zone is tried before a default one.
		try {
			zones.addAll(zonesMap.get(currentAnimation.getPlayingModeName())); // modo de juego
		} catch(Exception e1) {
		}
		try {
			zones.addAll(zonesList); // default
		} catch(Exception e1) {
		}

		// zonesSize follows the size of the merged list, so the loops below stay within it.
		zonesSize = zones.size();

		float x = e.getX();
		float y = e.getY();
		int action = e.getAction();
		boolean isActionDown = isActionDown(action);

		if(character.getClickable()) {
			TouchZone z;
			boolean enc = false;

			// Stops at the first zone that plays; swipe zones are left to onFling.
			for(int i = 0; i < zonesSize && enc == false; i++) {
				z = zones.get(i);

				if(!z.getTouchType().equals("touch_swipe")) {
					enc = processTouch(character, action, currentAnimation, x, y, isActionDown, z);
				}
			}
		}
		return false;
	}

	@Override
	public	boolean	onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		AnimationConfig currentAnimation = PlayingData.obtenerAnimacion(character.getCurrentAnimation());

		// Both events are needed because the zone test uses the fling's start point from e1.
		if(currentAnimation != null && character != null && e1 != null && e2 != null) {
			float x1 = e1.getX();
			float y1 = e1.getY();
			float x2 = e2.getX();
			float y2 = e2.getY();

			if(character.getClickable()) {
				TouchZone z;
				boolean enc = false;

				// Uses zones and zonesSize as left by the latest onDown.
				for(int i = 0; i < zonesSize && enc == false; i++) {
					z = zones.get(i);

					if(z.getTouchType().equals("touch_swipe")) {
						enc = processSwipeTouch(character, currentAnimation, x1, y1, x2, y2, velocityX, velocityY, z);
					}
				}
			}
		}
		return false;
	}

	@Override
	public	void	onLongPress(MotionEvent e) {
		return;
	}

	@Override
	public	boolean	onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public	void	onShowPress(MotionEvent e) {}

	@Override
	public	boolean	onSingleTapUp(MotionEvent ev) {
		return false;
	}

	protected void noMoreTouches(TouchZone lastTouch) {
		if(lastTouch != null) {
			processUpTouch(lastTouch);
		}
	}

	protected void processUpTouch(TouchZone touch) {
		// no hacer nada
	}

	/**
	 * Default zones react to a press or a move inside their box while an animation is current. A
	 * zone whose isValid accepts the current animation takes the sequence path. Otherwise, if the
	 * current animation takes click callbacks, the zone must list it; if it doesn't take them,
	 * only zones with an empty list respond. A successful match stops any PCM audio that is
	 * playing. Special zones go to processSpecialTouch, whose result is not used, so the scan in
	 * onDown continues past them.
	 */
	protected boolean processTouch(BasicView character, int action, AnimationConfig currentAnimation, float x, float y, boolean isActionDown, TouchZone z) {
		boolean result = false;

		if(z.touchType.equals("touch_default")) {
			if((isActionDown || action == MotionEvent.ACTION_MOVE) && currentAnimation != null) {
				// Example: a base margin of 100 and a widthFactor of 1.5 give 150, so a zone
				// centred at x 500 spans 350 to 650, edges included.
				float marginH = marginHeight * z.heightFactor;
				float marginW = marginWidth * z.widthFactor;
				List<String> listAnimations;
				String animationName;

				if(containsTouch(x, y, z, marginH, marginW)) {
					listAnimations = z.getListNameAnimationsCallback();
					animationName = currentAnimation.getAnimationName();

					if(z.isValid(animationName)) {
						result = isTouchResolved(z, isActionDown, true);
					} else if(currentAnimation.isClickableCallback()) {
						if(listAnimations.size() > 0 && listAnimations.contains(animationName)) {
							result = isTouchResolved(z, isActionDown);
						}
					} else if(listAnimations.size() == 0) {
						result = isTouchResolved(z, isActionDown);
					}

					if(result) {
						PCMAudioPlayer pcmPlayer = character.getSoundManager().getPcmPlayer();

						if(pcmPlayer != null && pcmPlayer.isPlaying()) {
							pcmPlayer.stop();
						}
					}
				}
			}
		} else if(z.touchType.equals("touch_special")) {
			processSpecialTouch(character, action, currentAnimation, x, y, isActionDown, z);
		}

		return result;
	}

	protected boolean processSpecialTouch(BasicView character, int action, AnimationConfig currentAnimation, float x, float y, boolean isActionDown, TouchZone z) {
		return false;
	}

	/**
	 * Directions are tested in the order left, right, down, up, so a diagonal fling that passes on
	 * both axes counts as horizontal. Example: start x 500, end x 300 and velocityX -800 give 200
	 * > 120 and 800 > 200, so the direction is 0. The direction must equal the zone's, and the
	 * start point must lie inside the zone. The resolve calls pass true as the press flag, so a
	 * swipe replays even the animation that played last.
	 */
	protected boolean processSwipeTouch(BasicView character, AnimationConfig currentAnimation, float x1, float y1, float x2, float y2, float velocityX, float velocityY, TouchZone z) {
		boolean result = false;
		int swipeDirection = -1;

		if(z.touchType.equals("touch_swipe") && currentAnimation != null) {
			// 0 = izquierda, 1 = derecha, 2 = abajo, 3 = arriba
			if(x1 - x2 > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				swipeDirection = 0;
			} else if(x2 - x1 > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				swipeDirection = 1;
			} else if(y2 - y1 > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
				swipeDirection = 2;
			} else if(y1 - y2 > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY){
				swipeDirection = 3;
			}

			if((swipeDirection == 0
					|| swipeDirection == 1
					|| swipeDirection == 2
					|| swipeDirection == 3)
					&& swipeDirection == z.getSwipeDirection()) {

				float marginH = marginHeight * z.heightFactor;
				float marginW = marginWidth * z.widthFactor;

				if(containsTouch(x1, y1, z, marginH, marginW)) {
					List<String> listAnimations = z.getListNameAnimationsCallback();
					String animationName = currentAnimation.getAnimationName();

					if(z.isValid(animationName)) {
						result = isTouchResolved(z, true, true);
					} else if(currentAnimation.isClickableCallback()) {
						if(listAnimations.size() > 0 && listAnimations.contains(animationName)) {
							result = isTouchResolved(z, true);
						}
					} else if(listAnimations.size() == 0) {
						result = isTouchResolved(z, true);
					}

					if(result) {
						PCMAudioPlayer pcmPlayer = character.getSoundManager().getPcmPlayer();

						if(pcmPlayer != null && pcmPlayer.isPlaying()) {
							pcmPlayer.stop();
						}
					}
				}
			}
		}

		return result;
	}

	protected boolean containsTouch(float x, float y, TouchZone z, float marginH, float marginW) {
		boolean result = y >= (z.yPixel - marginH) && y <= (z.yPixel + marginH) && x >= (z.xPixel - marginW) && x <= (z.xPixel + marginW);
		return result;
	}

	protected boolean isTouchResolved(TouchZone z, boolean isActionDown) {
		return isTouchResolved(z, isActionDown, false);
	}

	/**
	 * With newTouches, the zone plays unless it is the last zone and the action is a move, so
	 * dragging within a zone does not restart it. Otherwise the normal animation plays while under
	 * maxTouches (0 means no cap), and the angry one plays once the count reaches the cap; both
	 * skip an animation equal to the last one unless this is a press. Example with maxTouches 3:
	 * three presses raise currentTouches to 3, the fourth fails the first test and plays the angry
	 * animation, which resets the count to 0.
	 */
	protected boolean isTouchResolved(TouchZone z, boolean isActionDown, boolean newTouches) {
		boolean result = false;

		if(newTouches) { // Cuándo el toque es nuevo...
			if(lastTouch == null || !lastTouch.equals(z) || isActionDown) {
				runAnimation(z, false, true);
				result = true;
			}
		} else {
			if(z.animationName != null && z.animationName.length() > 0
					&& (!lastAnimation.equals(z.animationName) || isActionDown) // Si no es el mismo touch precedente
					&& (z.maxTouches == 0 || z.maxTouches > z.currentTouches)) {
				runAnimation(z, false);
				result = true;
			} else if(z.animationAngry != null && z.animationAngry.length() > 0
					&& (!lastAnimation.equals(z.animationAngry) || isActionDown)
					&& z.maxTouches > 0 && z.maxTouches == z.currentTouches) {
				runAnimation(z, true);
				result = true;
			}
		}

		return result;
	}

	protected void runAnimation(TouchZone z, boolean isAngryAnimation) {
		runAnimation(z, isAngryAnimation, false);
	}
	
	/**
	 * currentTouches doubles as the index into animationSequence: random zones call
	 * calculateNextIndex before reading it, sequential zones read it first. Nothing is played or
	 * recorded when the chosen name is null or empty.
	 */
	protected void runAnimation(TouchZone z, boolean isAngryAnimation, boolean newTouches) {
		String nameAnimation;
		
		if(newTouches) {
			if(z.isRandomSequence()) { // randomly
				z.calculateNextIndex();
				nameAnimation = z.animationSequence.get(z.currentTouches);
			} else { // sequetionally
				nameAnimation = z.animationSequence.get(z.currentTouches);
				z.calculateNextIndex();
			}
		} else {
			if(isAngryAnimation) { // enfadado
				z.currentTouches = 0;
				nameAnimation = z.animationAngry;
			} else {
				if(z.maxTouches > 0) {
					z.currentTouches++;
				}

				nameAnimation = z.animationName;
			}
		}

		if(nameAnimation != null && nameAnimation.length() > 0) {
			character.playAnimation(nameAnimation, getTouchAnimationCallback(nameAnimation));

			lastAnimation = nameAnimation;
			if(lastTouch != null && !lastTouch.equals(z)) {
				lastTouch.currentTouches = 0; // reiniciar las veces del TOUCH
			}
			lastTouch = z;
		}
	}

	protected IPlayingCallback getTouchAnimationCallback(String nameAnimation) {
		return null;
	}

	/**
	 * The whole action value is compared, pointer index bits included, so only the listed
	 * pointer-down values count as a press.
	 */
	protected boolean isActionDown(int action) {
		boolean result = (action == MotionEvent.ACTION_DOWN
				|| action == MotionEvent.ACTION_POINTER_DOWN
				|| action == 0x105 // MotionEvent.ACTION_POINTER_2_DOWN
				|| action == 0x205 // MotionEvent.ACTION_POINTER_3_DOWN
				);
		return result;
	}
}
