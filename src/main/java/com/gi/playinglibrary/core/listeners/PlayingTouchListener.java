/*
 * Drives the same zone-to-animation logic as PlayingGestureTouchListener, but from raw multi-touch
 * events instead of gestures. Each onTouch first lets OnMultiTouchEvent handle the event. It then
 * merges the zones of the current animation's playing mode with the default zones, and for every
 * tracked touch in listTouchIDObjects it scans the zones until one plays. When no touches are
 * tracked, the last zone that played is passed to processUpTouch, an empty hook for subclasses.
 * lastTouch, lastAnimation and each zone's currentTouches carry state between events.
 */
package com.gi.playinglibrary.core.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.TouchZone;
import com.gi.playinglibrary.core.multitouch.OnMultiTouchEvent;
import com.gi.playinglibrary.core.multitouch.TouchObject;
import com.gi.playinglibrary.core.multitouch.UITouch;
import com.gi.playinglibrary.core.utils.PCMAudioPlayer;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playinglibrary.interfaces.IPlayingCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayingTouchListener extends OnMultiTouchEvent {
	private static final String TAG = PlayingTouchListener.class.getSimpleName();
	protected BasicView character;
	protected float width;
	protected float height;
	/**
	 * Last zone that played; a different zone playing resets this one's currentTouches.
	 */
	protected TouchZone lastTouch;
	protected float marginWidth;
	protected float marginHeight;
	protected String lastAnimation;
	protected int zonesSize;

	protected List<TouchZone> zones;

	protected Map<String, List<TouchZone>> zonesMap;
	protected List<TouchZone> zonesList;

	public PlayingTouchListener(BasicView character, Map<String, List<TouchZone>> zones) {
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
	 * Places each zone centre at the view size divided by its factor, and sets margins at 10% of
	 * the view. For example, width 1000 and xFactor 4 give xPixel 250 and marginWidth 100. The
	 * second loop uses the field zonesList, the default zones.
	 */
	protected void initialize() {
		this.width = character.getWidth();
		this.height = character.getHeight();

		this.marginHeight = height * 0.1f;
		this.marginWidth = width * 0.1f;
		TouchZone z;

		for(String key: this.zonesMap.keySet()) {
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
	public boolean onTouch(View v, MotionEvent event) {
		// Runs before listTouchIDObjects, the inherited list of tracked touches, is read.
		super.onTouch(v, event);

		// Retries on each event until the view has a positive size.
		if(height <= 0 || width <= 0) {
			initialize();
		}

		AnimationConfig currentAnimation = PlayingData.obtenerAnimacion(character.getCurrentAnimation());

		// La unión de los ficheros personalizados con los del propio personaje
		zones = new ArrayList<TouchZone>();

		// A null current animation or a missing mode list throws here and is ignored, leaving only
		// the defaults.
		try {
			zones.addAll(zonesMap.get(currentAnimation.getPlayingModeName())); // modo de juego
		} catch(Exception e) {
		}
		try {
			zones.addAll(zonesList); // default
		} catch(Exception e) {
		}

		// With no zones at all, nothing runs, not even noMoreTouches.
		if(zones != null && zones.size() > 0) {
			zonesSize = zones.size();

			if(listTouchIDObjects != null && listTouchIDObjects.size() > 0) {

				// Every tracked touch is tested, so two fingers on different zones can each start
				// an animation in one event, and the later one becomes lastTouch.
				for(TouchObject touch: listTouchIDObjects) {
					UITouch uiTouch = touch.getUiTouch();

					float x = uiTouch.getX();
					float y = uiTouch.getY();
					int action = touch.getStateTouch();
					boolean isActionDown = isActionDown(action);

					if(character.getClickable()) {
						TouchZone z;
						boolean enc = false;

						for(int i = 0; i < zonesSize && enc == false; i++) {
							z = zones.get(i);
							// Swipe zones are not filtered out here; processTouch ignores them.
							enc = processTouch(character, action, currentAnimation, x, y, isActionDown, z);
						}
					}
				}

			} else {
				noMoreTouches(lastTouch);
			}
		}

		// Returning true consumes the event, so the view keeps receiving the rest of the touch
		// stream.
		return true;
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
	 * A press or move inside a default zone's box resolves that zone by the same rules as in the
	 * gesture listener, and any successful match stops PCM audio.
	 */
	protected boolean processTouch(BasicView character, int action, AnimationConfig currentAnimation, float x, float y, boolean isActionDown, TouchZone z) {
		boolean result = false;

		if(z.touchType.equals("touch_default")) {
			if((isActionDown || action == MotionEvent.ACTION_MOVE) && currentAnimation != null) {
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

	protected boolean containsTouch(float x, float y, TouchZone z, float marginH, float marginW) {
		boolean result = y >= (z.yPixel - marginH) && y <= (z.yPixel + marginH) && x >= (z.xPixel - marginW) && x <= (z.xPixel + marginW);
		return result;
	}

	protected boolean isTouchResolved(TouchZone z, boolean isActionDown) {
		return isTouchResolved(z, isActionDown, false);
	}

	/**
	 * Moves within the zone that played last do not restart it. The capped path plays the normal
	 * animation until currentTouches reaches maxTouches, then the angry one, which resets the
	 * count.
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
	 * currentTouches indexes animationSequence; random zones advance it before the read,
	 * sequential ones after it.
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
	 * The whole action value is compared, pointer index bits included.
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
