/*
 * Runs a lane-based catching game on a cocos2d colour layer: food and hazard sprites fall down
 * four lanes, and the player taps a column to slide the main sprite under them. The constructor
 * builds the menus and clouds and slides in an intro splash. The play button removes that splash
 * and calls startGame, which resets state, adds the sprite and runs a countdown whose final
 * callback, start, schedules mainLoop (spawning) and checkCollision (hits) every frame. Lane
 * occupancy flags, the objectsInScene list, lives, score and the difficulty values are shared by
 * these loops and by the delayed destroy callbacks. Losing the last life calls endGame, which
 * stops both loops and shows an end splash whose try-again button leads back to startGame.
 */
package com.gi.playingteddybear.games.gamedrop;

import android.app.Activity;
import android.view.MotionEvent;

import com.gi.androidutilities.sound.SimpleAudioEngine;
import com.gi.playingteddybear.games.gamedrop.interfaces.ITGGummyDropGame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.instant.CCHide;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class GummyGummyDropGame extends CCColorLayer implements ITGGummyDropGame {
	private static final String TAG = GummyGummyDropGame.class.getSimpleName();
	/**
	 * Upper bound for randomFloatBetween: nextInt(RAND_MAX + 1) yields 0..RAND_MAX inclusive, so
	 * dividing by RAND_MAX gives a fraction in [0, 1] with both ends reachable.
	 */
	private static final int RAND_MAX = 0x10000000;
	
	/**
	 * Percent threshold for hazards: mainLoop draws r.nextInt(100) and treats any value <=
	 * badFactor as bad, so 15 means 16 of 100 outcomes (16%).
	 */
	private float badFactor;
	/**
	 * Fall durations are drawn between fallMinTime and fallMaxTime seconds; setNewDifficulty
	 * shrinks both but keeps them at or above 1 and 3.
	 */
	private float fallMinTime;
	private float fallMaxTime;
	/**
	 * Longest gap in seconds before mainLoop forces a spawn, measured by deltaTime.
	 */
	private float launchMaxTime;
	/**
	 * Seconds accumulated since the last forced spawn; reset to 0 when a spawn is forced or when
	 * every lane is occupied.
	 */
	private float deltaTime;
	/**
	 * Compared against a random value in [0, 20], so 0.10 gives roughly a 0.5% chance of an extra
	 * spawn per frame.
	 */
	private float launchProbability;
	
	// Whether each lane currently has a falling object
	private boolean objectForLine1;
	private boolean objectForLine2;
	private boolean objectForLine3;
	private boolean objectForLine4;
	
	// Touchable areas for cells
	private CGRect touchCol1;
	private CGRect touchCol2;
	private CGRect touchCol3;
	private CGRect touchCol4;
	
	private CCSprite fondo;
	private CCSpriteGummy nube1;
	private CCSpriteGummy nube2;
	private CCSpriteGummy nube3;
	private CCSpriteGummy nube4;
	/**
	 * Countdown sprite shown at startup; removed again by start once its animation ends.
	 */
	private CCSpriteGummy counter;
	
	// Main sprite
	private CCSpriteGummy garfield;
	
	// Menus & labels
	private CCSprite scoreMenu;
	private CCLabel score;
	private CCSprite life1;
	private CCSprite life2;
	private CCSprite life3;
	private CCSprite life1_off;
	private CCSprite life2_off;
	private CCSprite life3_off;
	private CCSprite introMenu;
	private CCSprite endMenu;
	private CCLabel scoreTotal;
	private CCMenuItem buttonBack;
	private CCMenuItem buttonPlay;
	private CCMenuItem buttonTryAgain;
	private CCMenuItem buttonFacebook;
	private CCMenu menu;
	
	// Animations
	private CCAnimation animationComer;
	private CCAnimation animationGolpe;
	private CCAnimation animationMigas;
	private CCAnimation animationMovement;
	private CCAnimation animationAbrirBoca;
	
	// For simple up/down Garfield move
	private float deltaTimeMoveUp;
	private float deltaTimeMoveDown;
	
	/**
	 * Falling sprites that can still collide; checkCollision removes a sprite as soon as it is
	 * hit, and the destroy callbacks remove it again, which is harmless on a list.
	 */
	private List<Object> objectsInScene;
	private Random r;
	/**
	 * Starts at 3 in configureParameters; decreased only by hazards in updatePuntuation.
	 */
	private int currentLifes;
	private int currentPuntuation;
	/**
	 * Number of good items eaten since the last difficulty step; the fifth ends easy mode and the
	 * tenth raises difficulty and resets it.
	 */
	private int countObjects;
	/**
	 * While true, checkCollision skips all hits; set by setInmortalModeForGarfield and cleared by
	 * endInmortalAnimation about 3 seconds later.
	 */
	private boolean isInmortal;
	/**
	 * Set by endGame and exitGame so late collisions and scoring are ignored; cleared by
	 * configureParameters.
	 */
	private boolean isFinished;
	private boolean playPrimeraVez;
	private boolean isPlay;
	/**
	 * Layer bounds captured once in configureCoordinates; every layout and movement distance below
	 * is measured from this size.
	 */
	private CGRect currentBounds;
	/**
	 * Shared baseline y for the main sprite and for the bottom of the touch rectangles, slightly
	 * below the screen edge.
	 */
	private float minHeigh;
	/**
	 * While true, mainLoop spawns only when all lanes are empty, so one object falls at a time;
	 * start sets it and checkDifficulty clears it.
	 */
	private boolean isEasy;
	
	@SuppressWarnings("unused")
	private Map<String, Object> eatingAnimationObjects;
	private Activity activity;

	/**
	 * Static and shared by every instance; it must be set through setGameVC before construction
	 * because the constructor calls setDelegate on it, and backButtonPressed clears it.
	 */
	private static GameViewController gameVC;

	@SuppressWarnings("unused")
	private int puntuacionTotal;
	
	/**
	 * Builds the whole static layout on an opaque orange layer; gameplay does not start here, only
	 * after the play button is pressed.
	 */
	public GummyGummyDropGame(Activity context) {
		super(ccColor4B.ccc4(252, 149, 20, 255));
		activity = context;
		
		r = new Random(System.currentTimeMillis());
		
		// Must run before addMenu and initTouchables because both read currentBounds and minHeigh.
		configureCoordinates();
		
		fondo = CCSprite.sprite("game/bg_game.jpg");
		fondo.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		addChild(fondo, 0);
		
		// The sprite frames must be cached before addMenu and addClouds look them up by name.
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("game/GameDrop.plist");
		
		addMenu();
		
		addClouds();
		
		setIsTouchEnabled(false);
		
		initTouchables();
		
		// Registers this layer as the controller's delegate, which is how the controller reaches
		// startGame and exitGame.
		gameVC.setDelegate(this);
		
		try {
			// Background music loops (third argument true); a failure to resolve the file is only
			// printed and the game continues silently.
			SimpleAudioEngine.sharedEngine().playBackgroundMusic(context, GummyStreamProvider.sharedGummyStreamProvider().getExternalPath("game/audio/g_game_music.ogg"), true, GummyStreamProvider.sharedGummyStreamProvider().isInAssets());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		eatingAnimationObjects = new HashMap<String, Object>();
		objectsInScene = new ArrayList<Object>();
	}
	
	/**
	 * Reached through a CCCallFunc at the end of removeSplash or removeEndSplash, so it runs after
	 * the splash has slid off screen.
	 */
	@Override
	public void startGame() {
		score.setString("0");
		
		menu.removeChild(buttonPlay, true);
		
		removeChild(introMenu, true);
		buttonTryAgain.setVisible(true);
		
		// Resets difficulty, lives, score and isFinished before any loop is scheduled, so a
		// restart begins from the same values as the first game.
		configureParameters();
		
		// Restores the life icons that updateUiWithLifes left faded to opacity 0 in the previous
		// game.
		life1.setOpacity(255);
		life2.setOpacity(255);
		life3.setOpacity(255);
		
		addGarfield();
		
		moveClouds();
		
		// The countdown's last action calls start, which is what finally enables touches and the
		// two scheduled loops.
		addCounter();
	}
	
	/**
	 * Stops play the same way endGame does, but without fading the sprite or showing the end
	 * splash.
	 */
	@Override
	public void exitGame() {
		setIsTouchEnabled(false);
		isFinished = true;
		countObjects = 0;
		unschedule("mainLoop");
		unschedule("checkCollision");
	}
	
	@Override
	public void gameViewDidAppear() {
		
	}
	
	@Override
	public void gameViewDidDisappear() {
		
	}
	
	public static void setGameVC(GameViewController myViewController) {
		gameVC = myViewController;
	}
	
	/**
	 * Wraps a new layer in a scene for the director; setGameVC must have been called first.
	 */
	public static CCScene getScene(Activity context) {
		CCScene scene = CCScene.node();
		GummyGummyDropGame layer = new GummyGummyDropGame(context);
		scene.addChild(layer);
		
		return scene;
	}
	
	// MARK: Inits
	
	private void configureCoordinates() {
		// Captured here once; the layout is not recomputed if the layer size changes later.
		currentBounds = getBoundingBox();
		minHeigh = -20.0f;
	}
	
	// Touchable Areas
	private void initTouchables() {
		// Four equal columns across the screen width in pixels, each 300 units tall starting at
		// minHeigh, so a tap higher than y = 280 moves nothing.
		int width = activity.getResources().getDisplayMetrics().widthPixels / 4;
		int height = 330 - 30;
		touchCol1 = CGRect.make(0.0f, minHeigh, width, height);
		touchCol2 = CGRect.make(width * 1, minHeigh, width, height);
		touchCol3 = CGRect.make(width * 2, minHeigh, width, height);
		touchCol4 = CGRect.make(width * 3, minHeigh, width, height);
	}
	
	/**
	 * Creates four identically textured clouds, names them so addCloud and moveCloud can pick a
	 * direction, and places each one.
	 */
	private void addClouds() {
		nube1 = CCSpriteGummy.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("game_Nube.png"));
		nube1.setAnchorPoint(0.0f, 0.0f); 
		nube1.setName("nube1");
		preScaleNode(nube1);
		nube2 = CCSpriteGummy.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("game_Nube.png"));
		nube2.setAnchorPoint(0.0f, 0.0f); 
		nube2.setName("nube2");
		preScaleNode(nube2);
		nube3 = CCSpriteGummy.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("game_Nube.png"));
		nube3.setAnchorPoint(0.0f, 0.0f); 
		nube3.setName("nube3");
		preScaleNode(nube3);
		nube4 = CCSpriteGummy.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("game_Nube.png"));
		nube4.setAnchorPoint(0.0f, 0.0f); 
		nube4.setName("nube4");
		preScaleNode(nube4);
		
		addCloud(nube1);
		addCloud(nube2);
		addCloud(nube3);
		addCloud(nube4);
	}
	
	/**
	 * Called at startup and again from finishMoveCloud, so each pass gives the cloud a new random
	 * scale in [0.2, 1.0] and a new height.
	 */
	private void addCloud(CCSpriteGummy cloud) {
		cloud.setScale(randomFloatBetween(0.2f, 1.0f));
		
		// nube1 and nube2 start one width left of the screen and later drift right; the others
		// start at x equal to their width and drift left.
		if (cloud.getName().equals("nube1") || cloud.getName().equals("nube2")) {
			// y is the top of the layer minus the cloud height minus up to 180 units, so clouds
			// stay in a band near the top.
			cloud.setPosition(CGPoint.ccp(0.0f - cloud.getContentSize().width, currentBounds.size.height - cloud.getContentSize().height - randomFloatBetween(0.0f, 180.0f)));
		} else {
			cloud.setPosition(CGPoint.ccp(cloud.getContentSize().width, currentBounds.size.height - cloud.getContentSize().height - randomFloatBetween(0.0f, 180.0f)));
		}
		
		addChild(cloud, 2);
	}
	
	private void addMenu() {
		scoreMenu = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("score_menu.png"));
		preScaleNode(scoreMenu);
		
		introMenu = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("info.png"));
		preScaleNode(introMenu);
		
		endMenu = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("score.png"));
		preScaleNode(endMenu);
		
		life1 = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("vida_normal.png"));
		preScaleNode(life1);
		life2 = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("vida_normal.png"));
		preScaleNode(life2);
		life3 = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("vida_normal.png"));
		preScaleNode(life3);
		
		life1_off = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("vida_muerte.png"));
		preScaleNode(life1_off);
		life2_off = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("vida_muerte.png"));
		preScaleNode(life2_off);
		life3_off = CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("vida_muerte.png"));
		preScaleNode(life3_off);
		
		// Each button passes its normal and selected frames plus the name of the method on this
		// layer that the menu calls when it is tapped.
		buttonBack =
				CCMenuItemSprite.item(
						CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("btn_back.png")),
						CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("btn_back_selected.png")),
						this, "backButtonPressed");
		preScaleNode(buttonBack);
		buttonPlay =
				CCMenuItemSprite.item(
						CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("btn_play.png")),
						CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("btn_play_selected.png")),
						this, "playButtonPressed");
		preScaleNode(buttonPlay);
		// Shares playButtonPressed with the play button; the tag set below (2 versus 1) tells the
		// handler which splash to remove.
		buttonTryAgain =
				CCMenuItemSprite.item(
						CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("btn_tryagain.png")),
						CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("btn_tryagain_selected.png")),
						this, "playButtonPressed");
		preScaleNode(buttonTryAgain);
		buttonFacebook =
				CCMenuItemSprite.item(
						CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("btn_facebook.png")),
						CCSprite.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("btn_facebook_selected.png")),
						this, "shareButtonPressed");
		preScaleNode(buttonFacebook);

		// Some constants for implementation
		int upperMargin = 5;
		int upperMarginForBackButton = 3;
		int marginForLife1 = 10;
		int marginForLife2 = 5;
		int leftMarginIntro = 5;
		int bottonMarginSplash = 10;
		CGSize labelScoreSize = CGSize.make(78.0f, 21.0f);
		int fontSizeScore = 15;
		int offsetUpLabelScore = 10;
		int offsetLeftLabelScore = 110;
		int offsetShareButtons = 30;
		
		// Adding elements		
		//---------------------------------------------------------------------
		// Score bottom
		//---------------------------------------------------------------------
		buttonBack.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
		// With anchor (0, 1) the position sets the top-left corner, 3 units below the top of the
		// layer.
		buttonBack.setPosition(CGPoint.ccp(0.0f, currentBounds.size.height - upperMarginForBackButton));
		
		scoreMenu.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
		scoreMenu.setPosition(CGPoint.ccp(0.0f, currentBounds.size.height));
		addChild(scoreMenu, 20);
		
		//---------------------------------------------------------------------
		// Lives
		//---------------------------------------------------------------------
		life1.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
		// All three life icons are placed from the first icon's width: their left edges sit 3.2,
		// 2.2 and 1.2 widths from the right edge, less 10, 5 and 0 extra units.
		life1.setPosition(CGPoint.ccp(currentBounds.size.width - life1.getContentSize().width * 3.2f - marginForLife1, currentBounds.size.height - upperMargin));
		life2.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
		life2.setPosition(CGPoint.ccp(currentBounds.size.width - life1.getContentSize().width * 2.2f - marginForLife2, currentBounds.size.height - upperMargin));
		life3.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
		life3.setPosition(CGPoint.ccp(currentBounds.size.width - life1.getContentSize().width * 1.2f, currentBounds.size.height - upperMargin));
		
		life1_off.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
		life1_off.setPosition(CGPoint.ccp(currentBounds.size.width - life1.getContentSize().width * 3.2f - marginForLife1, currentBounds.size.height - upperMargin));
		life2_off.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
		life2_off.setPosition(CGPoint.ccp(currentBounds.size.width - life1.getContentSize().width * 2.2f - marginForLife2, currentBounds.size.height - upperMargin));
		life3_off.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
		life3_off.setPosition(CGPoint.ccp(currentBounds.size.width - life1.getContentSize().width * 1.2f, currentBounds.size.height - upperMargin));
		
		// The dimmed icons sit at z 21 directly under the normal ones at z 22, so fading a normal
		// icon to 0 reveals its dimmed twin.
		addChild(life1_off, 21);
		addChild(life2_off, 21);
		addChild(life3_off, 21);
		
		addChild(life1, 22);
		addChild(life2, 22);
		addChild(life3, 22);
		
		//---------------------------------------------------------------------
		// Intro splash
		//---------------------------------------------------------------------
		introMenu.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// Starts a full layer height plus half its own height below its final resting point; the
		// CCMoveBy below lifts it by exactly that amount, ending at (W/2 + 5, H/2 + 10).
		introMenu.setPosition(CGPoint.ccp(currentBounds.size.width / 2.0f + leftMarginIntro, currentBounds.size.height / 2.0f + bottonMarginSplash - (currentBounds.size.height + introMenu.getContentSize().height / 2.0f)));
		addChild(introMenu, 22);
		
		//---------------------------------------------------------------------
		// End game
		//---------------------------------------------------------------------
		endMenu.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		endMenu.setPosition(CGPoint.ccp(currentBounds.size.width / 2.0f + leftMarginIntro, currentBounds.size.height / 2.0f + bottonMarginSplash - (currentBounds.size.height + endMenu.getContentSize().height / 2.0f)));
		addChild(endMenu, 22);
		
		//---------------------------------------------------------------------
		// Buttons
		//---------------------------------------------------------------------
		buttonPlay.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// Placed half a splash height below the splash centre and shifted down by the same offset,
		// so after the shared lift it rests at the bottom of the splash.
		buttonPlay.setPosition(CGPoint.ccp(currentBounds.size.width / 2.0f, currentBounds.size.height / 2.0f - introMenu.getContentSize().height / 2.0f + bottonMarginSplash - (currentBounds.size.height + introMenu.getContentSize().height / 2.0f)));
		buttonPlay.setTag(1);
		
		buttonTryAgain.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		buttonTryAgain.setPosition(CGPoint.ccp(currentBounds.size.width / 2.0f, currentBounds.size.height / 2.0f - introMenu.getContentSize().height / 2.0f + bottonMarginSplash - (currentBounds.size.height + endMenu.getContentSize().height / 2.0f)));
		buttonTryAgain.setTag(2);
		// Kept disabled until showEndSplash, so it cannot be tapped while it waits below the
		// screen.
		buttonTryAgain.setIsEnabled(false);
		
		buttonFacebook.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		buttonFacebook.setPosition(CGPoint.ccp(currentBounds.size.width / 2.0f - endMenu.getContentSize().width / 2.0f + offsetShareButtons, currentBounds.size.height / 2.0f - introMenu.getContentSize().height / 2.0f + bottonMarginSplash - (currentBounds.size.height + endMenu.getContentSize().height / 2.0f)));
		buttonFacebook.setTag(3);
		buttonFacebook.setIsEnabled(false);
		
		// Tags 1, 2 and 3 set above are what playButtonPressed and shareButtonPressed switch on.
		menu = CCMenu.menu(buttonBack, buttonTryAgain, buttonPlay, buttonFacebook);
		menu.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
		// With the menu at the origin, the item positions set above are in plain layer
		// coordinates.
		menu.setPosition(CGPoint.ccp(0.0f, 0.0f));
		addChild(menu, 23);
		
		//---------------------------------------------------------------------
		// Labels
		//---------------------------------------------------------------------
		score = CCLabel.makeLabel("0", labelScoreSize, CCLabel.TextAlignment.CENTER, "fonts/Garfield.ttf", fontSizeScore);
		preScaleNode(score);
		score.setColor(ccColor3B.ccBLACK);
		score.setAnchorPoint(CGPoint.ccp(0.0f, 1.0f));
		score.setPosition(CGPoint.ccp(offsetLeftLabelScore, currentBounds.size.height - offsetUpLabelScore));
		addChild(score, 24);
		
		//---------------------------------------------------------------------
		// Animations
		//---------------------------------------------------------------------
		CCMoveBy moveSplash = CCMoveBy.action(0.4f, CGPoint.make(0.0f, currentBounds.size.height + introMenu.getContentSize().height / 2.0f));
		// After half a second the splash rises over 0.4 s to its resting place.
		introMenu.runAction(CCSequence.actions(CCDelayTime.action(0.5f), moveSplash, CCDelayTime.action(0.2f)));
		// A copy is needed because one action instance is bound to one target; the play button
		// rises in step with the splash.
		buttonPlay.runAction(CCSequence.actions(CCDelayTime.action(0.5f), moveSplash.copy()));
	}
	
	/**
	 * Scales a node relative to a 320x480 design size. Example: on a 480x800 screen sx = 1.5 and
	 * sy = 1.667; the ratio 0.6 is below 0.667, so the result is scaleX 1 and scaleY 0.9. On
	 * 600x800, sx = 1.875 and sy = 1.667; the ratio 0.75 is above 0.667, so scaleX becomes 0.889
	 * and scaleY 1. When the ratios are equal, the raw factors are kept (640x960 gives 2 and 2).
	 */
	public void preScaleNode(CCNode node) {
		// Check the real and min dimensions
		float realWidth = activity.getResources().getDisplayMetrics().widthPixels;
		float realHeight = activity.getResources().getDisplayMetrics().heightPixels;
		
		float mWidth = 320;
		float mHeight = 480;
		
		float sx = realWidth / mWidth;
		float sy = realHeight / mHeight;
		
		float mRatio = mWidth / mHeight;
		float realRatio = realWidth / realHeight;
		
		// Set proper scaling
		if (realRatio < mRatio)
		{
			// Narrower than the design: width keeps scale 1 and height is scaled by the ratio of
			// the two factors.
			sy = sx / sy;
			sx = 1;
		} else if (realRatio > mRatio)
		{
			// Wider than the design: height keeps scale 1 and width is scaled by the ratio of the
			// two factors.
			sx = sy / sx;
			sy = 1;
		}
		
		// Set the scales
		node.setScaleX(sx);
		node.setScaleY(sy);
	}
	
	/**
	 * Starting difficulty for every game; setNewDifficulty changes these values from here on.
	 */
	private void configureParameters() {
		badFactor = 15;
		launchMaxTime = 3;
		fallMaxTime = 4;
		fallMinTime = 3;
		launchProbability = 0.10f;
		
		currentLifes = 3;
		currentPuntuation = 0;
		
		countObjects = 0;
		isFinished = false;
	}
	
	/**
	 * A fresh counter is created for each game because start removes the previous one with
	 * cleanup.
	 */
	private void addCounter() {
		counter = CCSpriteGummy.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("cuenta_03.png"));
		preScaleNode(counter);
		counter.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		counter.setName("counter");
		counter.setPosition(CGPoint.ccp(currentBounds.size.width / 2.0f, currentBounds.size.height / 2.0f));
		addChild(counter, Integer.MAX_VALUE);
		
		// Countdown frames
		ArrayList<CCSpriteFrame> array = new ArrayList<CCSpriteFrame>();
		array.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("cuenta_03.png"));
		array.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("cuenta_02.png"));
		array.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("cuenta_01.png"));
		
		ArrayList<CCSpriteFrame> array2 = new ArrayList<CCSpriteFrame>();
		array2.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("cuenta_go.png"));
		array2.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("cuenta_go01.png"));
		array2.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("cuenta_go02.png"));
		array2.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("cuenta_go03.png"));
		
		// Three digit frames at 1 s each take 3 s, and the four "go" frames at 0.18 s take 0.72 s,
		// so with the 0.3 s lead-in play begins about 4.02 s after this call.
		CCAnimation animationCounter = CCAnimation.animation("animationCounter", 1.0f, array);
		CCAnimation animationCounterGo = CCAnimation.animation("animationCounterGo", 1.0f*0.18f, array2);
		
		CCAnimate animate = CCAnimate.action(animationCounter, false);
		CCAnimate animateGo = CCAnimate.action(animationCounterGo, false);
		
		// Calls start by name on this layer once the sequence reaches it.
		CCCallFunc finishCounter = CCCallFunc.action(this, "start");
		
		CCDelayTime delay = CCDelayTime.action(0.3f);
		// The counter is hidden before start runs, so it never shows a stale frame while it is
		// being removed.
		CCSequence animateThenHide = CCSequence.actions(delay, animate, animateGo, CCHide.action(), finishCounter);
		
		counter.runAction(animateThenHide);
		
		try {
			SimpleAudioEngine.sharedEngine().playEffect(activity, GummyStreamProvider.sharedGummyStreamProvider().getExternalPath("game/audio/g_count.ogg"), GummyStreamProvider.sharedGummyStreamProvider().isInAssets());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void moveClouds() {
		moveCloud(nube1);
		moveCloud(nube2);
		moveCloud(nube3);
		moveCloud(nube4);
	}
	
	/**
	 * Moves one cloud across the screen once and then hands it to finishMoveCloud, which
	 * re-randomises and restarts it, giving an endless drift.
	 */
	private void moveCloud(CCSpriteGummy cloud) {
		CCMoveBy moveBy = null;
		CCAction action;
		CCCallFuncND finish = CCCallFuncND.action(this, "finishMoveCloud",
				(Object) cloud);
		
		if (cloud.getName().equals("nube1") || cloud.getName().equals("nube2")) {
			// Rightward offset of one layer width over 15 to 20.7 s; the vertical part of the
			// offset equals the cloud's current y.
			moveBy = CCMoveBy.action(randomFloatBetween(15.0f, 20.7f), CGPoint.ccp(currentBounds.size.width, cloud.getPosition().y));
		} else if (cloud.getName().equals("nube3") || cloud.getName().equals("nube4")) {
			// Leftward mirror of the branch above, slower at 16.4 to 24 s.
			moveBy = CCMoveBy.action(randomFloatBetween(16.4f, 24.0f), CGPoint.ccp(-currentBounds.size.width, cloud.getPosition().y));
		}
		
		if (moveBy != null) {
			action = CCSequence.actions(moveBy, finish);
			cloud.runAction(action);
		}
	}
	
	/**
	 * Reuses the sprite when it is still a child and only resets its position; after endGame it
	 * has been removed, so the next game builds a new sprite and its animations.
	 */
	private void addGarfield() {
		if (getChildren().contains(garfield)) {
			garfield.setPosition(CGPoint.ccp(0.0f, minHeigh));
		} else {
			garfield = CCSpriteGummy.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("garfield_comer_01.png"));
			garfield.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			garfield.setPosition(CGPoint.ccp(0.0f, minHeigh));
			garfield.setName("garfield");
			preScaleNode(garfield);
			addChild(garfield, Integer.MAX_VALUE);
			
			// Load sprites
			ArrayList<CCSpriteFrame> array = new ArrayList<CCSpriteFrame>();
			// Loads frames garfield_comer_01 to _07; the loop bound is exclusive.
			for (int i = 1; i < 8; i++) {
				array.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("garfield_comer_%02d.png", i)));
			}
			// Seven frames at 0.028571429 s each last about 0.2 s.
			animationComer = CCAnimation.animation("animationComer", 0.028571429f, array);
			
			array.clear();
			for (int i = 1; i < 4; i++) {
				array.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("garfield_golpe_%02d.png", i)));
			}
			// Three frames at 0.06666667 s each also last about 0.2 s.
			animationGolpe = CCAnimation.animation("animationGolpe", 0.066666670f, array);
			
			array.clear();
			for (int i = 1; i < 4; i++) {
				array.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format("espera_%02d.png", i)));
			}
			animationMovement = CCAnimation.animation("animationMovement", 0.1f, array);
			
			array.clear();
			array.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("garfield_comer_11.png"));
			array.add(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("garfield_comer_12.png"));
			
			animationMigas = CCAnimation.animation("animationMigas", 0.1f, array);
			
			// Idle loop: the three waiting frames play forward and then backward, repeated
			// forever.
			CCAnimate movement = CCAnimate.action(animationMovement);
			CCSequence seqMovement = CCSequence.actions(movement, movement.reverse());
			CCRepeatForever repeatMovement = CCRepeatForever.action(seqMovement);
			garfield.runAction(repeatMovement);
		}
	}
	
	// MARK: Basic Methods
	private float randomFloatBetween(float smallNumber, float bigNumber) {
		float diff = bigNumber - smallNumber;
		// Scales a value in [0, 1] into [smallNumber, bigNumber], and abs flips any negative
		// result. Example: 0.2 to 1.0 gives diff 0.8 and results from 0.2 to 1.0.
		float result = Math.abs(((float) r.nextInt(RAND_MAX + 1)) / (float) RAND_MAX * diff + smallNumber);
		
		return result;
	}
	
	/**
	 * mainLoop uses this to skip spawning; setInitialFrameForSprite needs at least one free lane,
	 * because nextInt(0) would throw.
	 */
	private boolean allLanesOccupied() {
		return objectForLine1 && objectForLine2 && objectForLine3 && objectForLine4;
	}
	
	/**
	 * Uniform choice among three hazard frames; every returned name maps to tags 5, 6 or 8 and to
	 * a life loss in updatePuntuation.
	 */
	private String getBadObject() {
		String result = "";
		
		int random = r.nextInt(3);
		switch (random) {
		case 0: {
			result = "game_libro.png";
			break;
		}
		case 1: {
			result = "game_pesas.png";
			break;
		}
		case 2: {
			result = "game_tv.png";
			break;
		}
		default:
			break;
		}
		return result;
	}
	
	/**
	 * Uniform choice among six food frames, each worth its own score in updatePuntuation.
	 */
	private String getGoodObject() {
		String result = "";
		
		int random = r.nextInt(6);
		switch (random) {
		case 0: {
			result = "game_burguer.png";
			break;
		}
		case 1: {
			result = "game_donut_choco.png";
			break;
		}
		case 2: {
			result = "game_donut-rosa.png";
			break;
		}
		case 3: {
			result = "game_helado-doble.png";
			break;
		}
		case 4: {
			result = "game_lasagna.png";
			break;
		}
		case 5: {
			result = "game_pizza.png";
			break;
		}
		default:
			break;
		}
		
		return result;
	}
	
	/**
	 * The fall and the spin run as two separate actions, so stopping one leaves the other running.
	 */
	private void moveObjectFalling(CCSpriteGummy object) {
		// Uniform time in [fallMinTime, fallMaxTime): with 3 and 4 a fall lasts 3 to 4 s; a
		// shorter time means a faster fall.
		float fallRandomTime = r.nextFloat() * (fallMaxTime - fallMinTime) + fallMinTime;
		object.setCurrentFallTime(fallRandomTime);
		
		// When the fall finishes, destroyObject frees the lane and removes the sprite unless a
		// collision has already handled it.
		CCCallFunc finish = CCCallFuncND.action(this, "destroyObject",
				(Object) object);
		// The target y is minus the sprite height, so the sprite fully leaves the bottom before
		// being destroyed.
		CCMoveTo moveTo = CCMoveTo.action(fallRandomTime, CGPoint.ccp(object.getPosition().x, - object.getContentSize().height));
		CCAction action = CCSequence.actions(moveTo, finish);
		// One full turn over a time between the fall time and 2 s more, so the spin may outlast
		// the fall.
		CCRotateBy rotateBy = CCRotateBy.action(randomFloatBetween(fallRandomTime, 2.0f + fallRandomTime), 360.0f);
		
		object.runAction(action);
		object.runAction(rotateBy);
	}
	
	/**
	 * Creates the sprite, tracks it for collisions and places it in a free lane; moveObjectFalling
	 * must be called afterwards to set it moving.
	 */
	private CCSpriteGummy addFallingObject(String objectName, boolean isBadObject) {
		CCSpriteGummy object = CCSpriteGummy.sprite(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(objectName));
		object.setName(objectName);
		object.setTag(getTagForObjectWithName(objectName));
		object.setBadObject(isBadObject);
		// Anchor values here are in content units, but setInitialFrameForSprite later resets the
		// anchor to the centre (0.5, 0.5).
		object.setAnchorPoint(CGPoint.make(object.getContentSize().width / 2.0f, object.getContentSize().height / 2.0f));
		preScaleNode(object);
		
		objectsInScene.add(object);
		
		setInitialFrameForSprite(object);
		
		return object;
	}
	
	// Places the sprite at the top of a random free lane
	private void setInitialFrameForSprite(CCSpriteGummy image) {
		// Lanes are 0-based here but 1-based in occupyLane and deoccupyLane.
		ArrayList<Integer> freeLanes = new ArrayList<Integer>();
		
		if (!objectForLine1) {
			freeLanes.add(0);
		}
		if (!objectForLine2) {
			freeLanes.add(1);
		}
		if (!objectForLine3) {
			freeLanes.add(2);
		}
		if (!objectForLine4) {
			freeLanes.add(3);
		}
		
		// Precondition: at least one lane is free, or nextInt(0) throws; mainLoop checks
		// allLanesOccupied first.
		int selectedLane = freeLanes.get(r.nextInt(freeLanes.size()));
		
		// Marks the lane before the sprite falls, so mainLoop will not pick it again until a
		// destroy callback clears it.
		occupyLane(selectedLane + 1);
		
		image.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// x = 80 * lane + half the width + 20. Example: lane 2 with a 40-unit sprite gives 200,
		// and destroyObject maps it back as (200 - 20) / 80 = 2.25, clearing lane 3 in the 1-based
		// numbering.
		image.setPosition(CGPoint.ccp(colFactor() * selectedLane + image.getContentSize().width / 2.0f + 20.0f, currentBounds.size.height));
		
		addChild(image);
	}
	
	/**
	 * Takes a 1-based lane; any other value does nothing.
	 */
	private void occupyLane(int lane) {
		switch (lane) {
		case 1: {
			objectForLine1 = true;
			break;
		}
		case 2: {
			objectForLine2 = true;
			break;
		}
		case 3: {
			objectForLine3 = true;
			break;
		}
		case 4: {
			objectForLine4 = true;
			break;
		}
		default:
			break;
		}
	}
	
	private void deoccupyLane(int lane) {
		switch (lane) {
		case 1: {
			objectForLine1 = false;
			break;
		}
		case 2: {
			objectForLine2 = false;
			break;
		}
		case 3: {
			objectForLine3 = false;
			break;
		}
		case 4: {
			objectForLine4 = false;
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Maps each frame name to a fixed tag, and punchAnimationForObject uses the hazard tags 5, 6
	 * and 8 to pick a sound; unknown names give -1.
	 */
	private int getTagForObjectWithName(String objectName){
		int result = -1;
		
		if (objectName.equals("game_burguer.png")) {
			result = 0;
		} else if (objectName.equals("game_donut_choco.png")) {
			result = 1;
		} else if (objectName.equals("game_helado-doble.png")) {
			result = 2;
		} else if (objectName.equals("game_donut-rosa.png")) {
			result = 3;
		} else if (objectName.equals("game_lasagna.png")) {
			result = 4;
		} else if (objectName.equals("game_libro.png")) {
			result = 5;
		} else if (objectName.equals("game_pesas.png")) {
			result = 6;
		} else if (objectName.equals("game_pizza.png")) {
			result = 7;
		} else if (objectName.equals("game_tv.png")) {
			result = 8;
		}
		
		return result;
	}
	
	/**
	 * Width of one lane in layer units; spawn x, destroy lane recovery and movement targets all
	 * depend on this value.
	 */
	private int colFactor() {
		return 80;
	}
	
	// MARK: Animations
	private void punchAnimationForObject(String name) {
		// Plays the hit frames once without restoring the original frame.
		CCAnimate animate = CCAnimate.action(animationGolpe, false);
		garfield.runAction(animate);
		
		String soundName = null;
		
		// All three hazard tags play the same sound; any other tag plays none.
		int tag = getTagForObjectWithName(name);
		if (tag == 5) { // libro
			soundName = "game/audio/gummy_cataplof.ogg";
		} else if (tag == 6) { // pesas
			soundName = "game/audio/gummy_cataplof.ogg";
		} else if (tag == 8) { // television
			soundName = "game/audio/gummy_cataplof.ogg";
		}
		
		if (soundName != null) {
			try {
				SimpleAudioEngine.sharedEngine().playEffect(activity, GummyStreamProvider.sharedGummyStreamProvider().getExternalPath(soundName), GummyStreamProvider.sharedGummyStreamProvider().isInAssets());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sets isInmortal immediately, so the very next checkCollision frame already ignores all hits.
	 */
	private void setInmortalModeForGarfield() {
		isInmortal = true;
		
		CCFadeTo fadeToZero = CCFadeTo.action(0.3f, 100);
		CCFadeTo fadeToOne = CCFadeTo.action(0.3f, 255);
		// Five cycles of 0.3 s down to opacity 100 and 0.3 s back to 255 last 3 s, then
		// endInmortalAnimation clears the flag.
		CCRepeat repeatFades = CCRepeat.action(CCSequence.actions(fadeToZero, fadeToOne), 5);
		
		CCCallFunc callbackInmortal = CCCallFunc.action(this, "endInmortalAnimation");
		CCSequence seqWithCallback = CCSequence.actions(repeatFades, callbackInmortal);
		
		garfield.runAction(seqWithCallback);
	}
	
	/**
	 * Called only for good items. Example from start: the 5th item ends easy mode, and the 10th
	 * raises difficulty and sets the count back to 0.
	 */
	private void checkDifficulty() {
		countObjects ++;
		
		if (countObjects >= 10) {
			setNewDifficulty();
			countObjects = 0;
		} else if (countObjects == 5) {
			isEasy = false;
		}
	}
	
	/**
	 * One difficulty step. Example: launchMaxTime goes 3, 2.5, 2; fallMaxTime goes 4, 3.5, 3;
	 * fallMinTime goes 3, 2.5, 2, 1.5, 1. The clamps hold there, so the minimum never exceeds the
	 * maximum.
	 */
	private void setNewDifficulty() {
		badFactor += 2;
		launchMaxTime -= 0.5f;
		fallMaxTime -= 0.5f;
		fallMinTime -= 0.5f;
		
		if (launchMaxTime <= 2.0f) {
			launchMaxTime = 2.0f;
		}
		if (fallMaxTime <= 3.0f) {
			fallMaxTime = 3.0f;
		}
		if (fallMinTime <= 1.0f) {
			fallMinTime = 1.0f;
		}
		// Not clamped: each step adds 0.1, so after one step about 1% of frames spawn an extra
		// object.
		launchProbability += 0.1f;
		isEasy = false;
	}
	
	private void eatAnimationForObject(CCSpriteGummy sprite) {
		CCAnimate animate = CCAnimate.action(animationComer, false);
		CCAnimate animateMigas = CCAnimate.action(animationMigas, true);
		// Mouth animation forward then backward (about 0.4 s), then two crumb frames at 0.1 s with
		// the original frame restored at the end.
		CCSequence seq = CCSequence.actions(animate, animate.reverse(), animateMigas);
		
		garfield.runAction(seq);
		
		String soundName = "game/audio/gummy_eat.ogg";
		
		try {
			SimpleAudioEngine.sharedEngine().playEffect(activity, GummyStreamProvider.sharedGummyStreamProvider().getExternalPath(soundName), GummyStreamProvider.sharedGummyStreamProvider().isInAssets());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hazards stop their fall and spin so they fade where they were hit, while good items keep
	 * falling and spinning during the 0.2 s fade.
	 */
	private void animateDestructionObject(CCSpriteGummy sprite) {
		if (sprite.isBadObject()) {
			// This also removes the hazard's own destroyObject callback, so only the delayed call
			// queued by checkCollision removes it.
			sprite.stopAllActions();
		}
		
		CCFadeOut fadeOut = CCFadeOut.action(0.2f);
		sprite.runAction(fadeOut);
	}
	
	// MARK: Points and so on
	private void updatePuntuation(CCSpriteGummy sprite) {
		// Applies the effect of one hit: food adds points by frame name and hazards subtract one
		// life.
		String objectName = sprite.getName();
		
		if (!isFinished) {
			if (objectName.equals("game_burguer.png")) {
				currentPuntuation += 30;
			} else if (objectName.equals("game_donut_choco.png")) {
				currentPuntuation += 20;
			} else if (objectName.equals("game_donut-rosa.png")) {
				currentPuntuation += 20;
			} else if (objectName.equals("game_helado-doble.png")) {
				currentPuntuation += 40;
			} else if (objectName.equals("game_lasagna.png")) {
				currentPuntuation += 100;
			} else if (objectName.equals("game_pizza.png")) {
				currentPuntuation += 50;
			} else if (objectName.equals("game_tv.png") || objectName.equals("game_pesas.png") || objectName.equals("game_libro.png")) {
				// Lives drop only here, so reaching 0 always comes from a hazard; the check below
				// also requires a bad sprite.
				currentLifes --;
			}
			
			updateUiWithScore(currentPuntuation);
			updateUiWithLifes(currentLifes);
			
			// currentLifes can reach 0 only here, so endGame runs once per game, after which
			// isFinished blocks further scoring.
			if (currentLifes <= 0 && sprite.isBadObject()) {
				endGame(currentPuntuation);
			}
		}
	}
	
	private void updateUiWithScore(int puntuation) {
		score.setString(String.format("%d", puntuation));
	}
	
	/**
	 * Blinks the icon matching the life just lost: 2 lives left blinks life1, 1 blinks life2 and 0
	 * blinks life3.
	 */
	private void updateUiWithLifes(int lifes) {
		CCFadeTo fadeToZero = CCFadeTo.action(0.25f, 0);
		CCFadeTo fadeToOne = CCFadeTo.action(0.25f, 255);
		// Each cycle goes to 0, back to 255 and to 0 again over 0.75 s, three times, so the icon
		// ends invisible and the dimmed icon underneath shows.
		CCRepeat repeatFades = CCRepeat.action(CCSequence.actions(fadeToZero, fadeToOne, fadeToZero), 3);
		
		// The opacity check keeps an icon that has already faded to 0 from blinking again.
		if (lifes == 0 && life3.getOpacity() > 0) {
			life3.runAction(repeatFades);
		} else if (lifes == 1 && life2.getOpacity() > 0) {
			life2.runAction(repeatFades);
		} else if (lifes == 2 && life1.getOpacity() > 0) {
			life1.runAction(repeatFades);
		}
	}
	
	// MARK: Game finish
	private void endGame(int finalScore) {
		// Stops input and both loops; objects still falling keep their actions and still reach
		// destroyObject.
		setIsTouchEnabled(false);
		isFinished = true;
		countObjects = 0;
		// The sprite fades for 1 s and is then removed, which is why addGarfield creates a new one
		// on restart.
		garfield.runAction(CCSequence.actions(CCFadeOut.action(1.0f), CCCallFunc.action(this, "removeGarfield")));
		showEndSplash(finalScore);
		unschedule("mainLoop");
		unschedule("checkCollision");
	}
	
	private void moveGarfieldUpAndDown(int dt) {
		if (deltaTimeMoveUp > 0.5) {
			garfield.setPosition(CGPoint.ccp(garfield.getPosition().x, garfield.getPosition().y - 1.0f));
		} else {
			garfield.setPosition(CGPoint.ccp(garfield.getPosition().x, garfield.getPosition().y + 1.0f));
		}
		
		deltaTimeMoveUp += dt;
		
		if (deltaTimeMoveUp > 1.0) {
			deltaTimeMoveUp = 0.0f;
		}
	}
	
	/**
	 * Builds a new score label each time and slides it up together with the end splash and its two
	 * buttons.
	 */
	private void showEndSplash(int finalScore) {
		CGSize labelScoreSize = CGSize.make(100.0f, 35.0f);
		int fontSizeScore = 25;
		int offsetUpLabelScore = 55;
		
		scoreTotal = CCLabel.makeLabel(String.format("%d", finalScore), labelScoreSize, CCLabel.TextAlignment.CENTER, "fonts/Garfield.ttf", fontSizeScore);
		preScaleNode(scoreTotal);
		scoreTotal.setColor(ccColor3B.ccBLACK);
		scoreTotal.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// Starts the same distance below the screen as the splash, so after the lift it rests 55
		// units above the layer centre.
		scoreTotal.setPosition(CGPoint.ccp(currentBounds.size.width / 2.0f, currentBounds.size.height / 2.0f + offsetUpLabelScore - (currentBounds.size.height + endMenu.getContentSize().height / 2.0f)));
		addChild(scoreTotal, 24);
		
		// Enabled before the slide, so the buttons respond as soon as they reach the screen.
		buttonTryAgain.setIsEnabled(true);
		buttonFacebook.setIsEnabled(true);
		
		// Lifts by the layer height plus half the end splash height, undoing the downward offset
		// used in their initial positions.
		CCMoveBy moveSplash = CCMoveBy.action(0.4f, CGPoint.make(0.0f, currentBounds.size.height + endMenu.getContentSize().height / 2.0f));
		endMenu.runAction(CCSequence.actions(CCDelayTime.action(0.5f), moveSplash, CCDelayTime.action(0.2f)));
		buttonTryAgain.runAction(CCSequence.actions(CCDelayTime.action(0.5f), moveSplash.copy()));
		buttonFacebook.runAction(CCSequence.actions(CCDelayTime.action(0.5f), moveSplash.copy()));
		scoreTotal.runAction(CCSequence.actions(CCDelayTime.action(0.5f), moveSplash.copy()));
	}
	
	/**
	 * Disables both buttons first so a second tap during the slide does nothing, then slides
	 * everything down.
	 */
	private void removeEndSplash() {
		buttonTryAgain.setIsEnabled(false);
		buttonFacebook.setIsEnabled(false);
		
		CCMoveBy move = CCMoveBy.action(0.4f, CGPoint.make(0.0f, -(currentBounds.size.height + endMenu.getContentSize().height / 2.0f)));
		// startGame runs only after the 0.4 s slide and a 0.2 s pause, through the callback on
		// endMenu.
		endMenu.runAction(CCSequence.actions(move, CCDelayTime.action(0.2f), CCCallFunc.action(this, "startGame")));
		buttonTryAgain.runAction(move.copy());
		buttonFacebook.runAction(move.copy());
		scoreTotal.runAction(move.copy());
	}
	
	/**
	 * Reverses the intro slide; the callback on introMenu starts the game after 0.6 s.
	 */
	public void removeSplash() {
		CCMoveBy move = CCMoveBy.action(0.4f, CGPoint.make(0.0f, -(currentBounds.size.height + introMenu.getContentSize().height / 2.0f)));
		introMenu.runAction(CCSequence.actions(move, CCDelayTime.action(0.2f), CCCallFunc.action(this, "startGame")));
		buttonPlay.runAction(move.copy());
	}
	
	// MARK: Helper methods
	public void endDirector() {
		CCDirector.sharedDirector().getOpenGLView();
		CCDirector.sharedDirector().end();
	}
	
	/**
	 * Runs a delayed callback on this layer rather than on the sprite, so it still fires after a
	 * hazard's actions were stopped; the delay used is a fixed 1.0 s.
	 */
	private void performSelector(String selectorName, CCSpriteGummy sprite, float delay) {
		if (sprite != null && selectorName != null){
			runAction(CCSequence.actions(CCDelayTime.action(1.0f), CCCallFuncND.action(this, selectorName, (Object) sprite)));
		}
	}
	
	// MARK: - touch control
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Converts the Android touch point, whose y grows downward, into cocos2d coordinates,
		// whose y grows upward, before testing the column rectangles.
		CGPoint location = CCDirector.sharedDirector().convertToUI(CGPoint.ccp(event.getX(), event.getY()));
		
		if (CGRect.containsPoint(touchCol1, location)) {
			moveGarfieldTo(0.0f);
		} else if (CGRect.containsPoint(touchCol2, location)) {
			moveGarfieldTo(1.0f);
		} else if (CGRect.containsPoint(touchCol3, location)) {
			moveGarfieldTo(2.0f);
		} else if (CGRect.containsPoint(touchCol4, location)) {
			moveGarfieldTo(3.0f);
		}
		
		// A tap outside all four rectangles falls through with no move.
		return super.ccTouchesBegan(event);
	}
	
	/**
	 * Slides the sprite to x = 80 * positionX, facing the direction of travel; the move is
	 * relative, so it starts from wherever the sprite is.
	 */
	public void moveGarfieldTo(float positionX) {
		// Lane computed from the sprite's centre in 80-unit lanes; it can be fractional, which
		// affects the duration choice below.
		float garfieldLane = currentLaneForObject(garfield);
		float direction = 1.0f;// Positive goes right, negative goes left
		float velocity = 0.0f;
		float incremento = 0.0f;
		CCAction moveGarfield;
		
		// Flips for leftward travel; when the sprite is already at the target, neither branch runs
		// and the flip is unchanged.
		if (garfield.getPosition().x > colFactor() * positionX) {// Move to left
			garfield.setFlipX(true);
			direction = -1.0f;
		} else if (garfield.getPosition().x < colFactor() * positionX) {// Move to right
			garfield.setFlipX(false);
		}
		
		// Duration depends on the number of lanes to cross
		if (Math.abs(garfieldLane - positionX) == 1) {
			// Exact matches only: a lane difference of exactly 1 takes 0.25 s and exactly 2 takes
			// 0.5 s; anything else, including fractional differences, takes 0.75 s.
			velocity =
					0.25f;
		} else if (Math.abs(garfieldLane - positionX) == 2) {
			velocity =
					0.5f;
		} else {
			velocity =
					0.75f;
		}
		
		// Take care of fixed horizontal speed
		if (direction == 1) {
			// Both branches give the same signed offset, target minus current x. Example: x = 240
			// and target lane 1 gives 80 - 240 = -160.
			incremento = colFactor() * positionX - garfield.getPosition().x;
		} else if (direction == -1) {
			incremento = (garfield.getPosition().x - colFactor() * positionX) * -1;
		}
		
		moveGarfield = CCMoveBy.action(velocity, CGPoint.ccp(incremento, 0.0f));
		garfield.runAction(moveGarfield);
	}
	
	/**
	 * Divides the centre x by the lane width without rounding; with anchor (0, 0), x is the left
	 * edge, so half the width is added.
	 */
	public float currentLaneForObject(CCSprite  object) {
		return ((object.getPosition().x + object.getContentSize().width / 2) / colFactor());
	}
	
	// MARK: MainLoop & scheduledSelectors
	public void mainLoop(float dt) {
		// With every lane full there is nowhere to place an object, so the forced-spawn timer
		// restarts instead of running.
		if (allLanesOccupied()) {
			deltaTime = 0.0f;
		} else {
			boolean needObject = false;
			
			deltaTime += dt;
			
			// Forces a spawn once launchMaxTime has passed. Example: at 3 s and 60 fps, about 180
			// frames after the last forced spawn.
			if (deltaTime > launchMaxTime) {
				needObject = true;
				deltaTime = 0.0f;
			} else {
				// Random extra spawn, or a spawn whenever the field is empty, so an empty screen
				// is refilled on the next frame.
				float f = randomFloatBetween(0.0f, 20.0f);
				if (f < launchProbability) {
					needObject = true;
				} else if (!objectForLine1 && !objectForLine2 && !objectForLine3 && !objectForLine4) {
					needObject = true;
				}
			}
			
			// Easy mode overrides both reasons above and allows only one object on screen.
			if (isEasy && (objectForLine1 || objectForLine2 || objectForLine3 || objectForLine4)) {
				needObject = false;
			}
			
			if (needObject) {
				int random = r.nextInt(100);
				boolean isBadObject;

				// nextInt(100) yields 0..99; with badFactor 15 the values 0 to 15 pick a hazard,
				// 16% of spawns.
				if (random <= badFactor) {
					isBadObject = true;
				} else {
					isBadObject = false;
				}
				
				String objectName;
				if (isBadObject) {
					objectName = getBadObject();
				} else {
					objectName = getGoodObject();
				}
				
				CCSpriteGummy object = addFallingObject(objectName, isBadObject);
				moveObjectFalling(object);
			}
		}
	}
	
	/**
	 * Runs every frame after start; hits are skipped while the game is finished or during the 3 s
	 * immune period.
	 */
	public void checkCollision(float dt) {
		if (!isFinished) {
			if (!isInmortal) {
				for (int i = 0 ; i < objectsInScene.size(); i++) {
					CCSpriteGummy sprite = (CCSpriteGummy) objectsInScene.get(i);
					// Uses each sprite's own collision rectangle, not its drawn bounds.
					if (CGRect.intersects(garfield.collisionArea(), sprite.collisionArea())) {
						if (sprite.isBadObject()) {
							punchAnimationForObject(sprite.getName());
							// Immunity starts on the first hazard hit, so a second hazard
							// overlapping in the same blink does not cost another life.
							setInmortalModeForGarfield();
						} else {
							checkDifficulty();
							eatAnimationForObject(sprite);
						}
						
						// Fades the sprite, applies score or life loss, drops it from the list so
						// it cannot hit again, then removes it 1 s later.
						animateDestructionObject(sprite);
						updatePuntuation(sprite);
						objectsInScene.remove(sprite);
						performSelector("destroyObjectCrachedWithGarfield", sprite, 1.0f);
					}
				}
			}
		}
	}
	
	/**
	 * Callback at the end of a fall; data is the sprite. The lane is recovered from x as (x -
	 * width/2) / 80, giving lane + 0.25 for sprites placed by setInitialFrameForSprite.
	 */
	public void destroyObject(Object target, Object data) {
		CCSpriteGummy sprite = (CCSpriteGummy) data;
		
		// Example: x = 200 with width 40 gives 2.25, which passes the >= 2 test and clears
		// objectForLine3.
		float calle = (sprite.getPosition().x - sprite.getContentSize().width / 2.0f) / colFactor();
		
		if (calle >= 3) {
			objectForLine4 = false;
		} else if (calle >= 2) {
			objectForLine3 = false;
		} else if (calle >= 1) {
			objectForLine2 = false;
		} else if (calle >= 0) {
			objectForLine1 = false;
		}
		
		// The sprite may already be gone from the list after a collision; remove on a missing
		// element has no effect.
		objectsInScene.remove(sprite);
		removeChild(sprite, true);
	}
	
	/**
	 * Same lane recovery and removal as destroyObject, reached from checkCollision through
	 * performSelector 1 s after a hit.
	 */
	public void destroyObjectCrachedWithGarfield(Object target, Object data) {
		CCSpriteGummy sprite = (CCSpriteGummy) data;
		
		float calle = (sprite.getPosition().x - sprite.getContentSize().width / 2.0f) / colFactor();
		
		if (calle >= 3.0f) {
			objectForLine4 = false;
		} else if (calle >= 2.0f) {
			objectForLine3 = false;
		} else if (calle >= 1.0f) {
			objectForLine2 = false;
		} else if (calle >= 0.0f) {
			objectForLine1 = false;
		}
		
		objectsInScene.remove(sprite);
		removeChild(sprite, true);
	}
	
	/**
	 * Called by name at the end of the blinking sequence built in setInmortalModeForGarfield.
	 */
	public void endInmortalAnimation() {
		isInmortal = false;
	}
	
	public void removeGarfield() {
		removeChild(garfield, true);
	}
	
	/**
	 * Last step of the countdown: enables play and schedules both loops once per frame by method
	 * name.
	 */
	public void start() {
		removeChild(counter, true);
		setIsTouchEnabled(true);
		isEasy = true;
		schedule("mainLoop");
		schedule("checkCollision");
	}
	
	/**
	 * Removing with cleanup and re-adding gives the cloud a new scale and position before the next
	 * pass starts.
	 */
	public void finishMoveCloud(Object target, Object data) {
		CCSpriteGummy nube = (CCSpriteGummy) data;
		
		removeChild(nube, true);
		addCloud(nube);
		moveCloud(nube);
	}
	
	/**
	 * Clears immunity left from a previous game, since endGame does not reset it.
	 */
	public void playButtonPressed(Object sender) {
		isInmortal = false;
		
		CCMenuItemSprite btn = (CCMenuItemSprite) sender;
		// Tag 1 is the intro play button and tag 2 is try-again; both paths end in startGame after
		// their slide.
		if (btn.getTag() == 1) {
			removeSplash();
		} else if (btn.getTag() == 2) {
			removeEndSplash();
		}
	}
	
	/**
	 * Tears everything down in order: music, director, controller notification, then the activity.
	 * gameVC is cleared after use, so setGameVC is needed before building another layer.
	 */
	public void backButtonPressed(Object sender) {
		SimpleAudioEngine.sharedEngine().stopBackgroundMusic();
		
		endDirector();
		
		gameVC.appTerminate();
		
		gameVC = null;
		
		activity.finish();
	}
	
	/**
	 * Sends the score of the game just finished as a decimal string; currentPuntuation keeps its
	 * value until configureParameters resets it.
	 */
	public void shareButtonPressed(Object sender) {
		CCMenuItemSprite btn = (CCMenuItemSprite) sender;
		if (btn.getTag() == 3) {
			gameVC.shareFacebook(String.format("%d", currentPuntuation));
		} else if (btn.getTag() == 4) {
			gameVC.shareGameCenter(String.format("%d", currentPuntuation));
		}
	}
}
