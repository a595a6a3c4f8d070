/*
 * A falling game sprite that carries a name, an id, a bad-object flag and an elapsed fall time,
 * all set by the game and read back later. It also computes a collision rectangle that is smaller
 * than its drawn bounds.
 */
package com.gi.playingteddybear.games.gamedrop;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGRect;

public class CCSpriteGummy extends CCSprite {
	
	private String name;
	private String id;
	private boolean isBadObject;
	private float currentFallTime;
	
	public static CCSpriteGummy sprite(CCSpriteFrame spriteFrame) {
		return new CCSpriteGummy(spriteFrame);
	}
	
	public CCSpriteGummy(CCSpriteFrame frame) {
		super(frame);
	}
	
	/**
	 * Rebuilt from the current bounding box on each call, so it follows the sprite as it moves;
	 * name must be set before calling. With origin (100, 200) and height 90, the special name
	 * gives (120, 220, 40, 80) and any other name gives (120, 220, 40, 40).
	 */
	public CGRect collisionArea(){
		
		CGRect rectGummy;
		if(name.equalsIgnoreCase("garfield")){
			rectGummy = CGRect.make(
					getBoundingBox().origin.x + 20.0f, 
					getBoundingBox().origin.y + 20.0f, 
					40.0f, 
					getBoundingBox().size.height - 10.0f);
		}else{
			rectGummy = CGRect.make(
					getBoundingBox().origin.x + 20.0f, getBoundingBox().origin.y + 20.0f, 
					40.0f, 
					40.0f);
		}
		return rectGummy;
	}

	public float getCurrentFallTime() {
		return currentFallTime;
	}

	public void setCurrentFallTime(float currentFallTime) {
		this.currentFallTime = currentFallTime;
	}

	public boolean isBadObject() {
		return isBadObject;
	}

	public void setBadObject(boolean isBadObject) {
		this.isBadObject = isBadObject;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
