/*
 * Fixed tuning data for the drop game: image file names for nine falling objects, per-object
 * bounding-box offsets, and point values. Every member is a compile-time constant with no logic.
 */
package com.gi.playingteddybear.games.gamedrop;

public class GameDefines 
{
	// Game Defines
	public static final String OBJECT_COSA1_PATH = "game_lasagna.png";
	/**
	 * Offset groups are tied to objects by their name prefix, not by the path constant above them.
	 * This burger group sits under the lasagna path, while OBJECT_COSA9_PATH, the burger image,
	 * has no group after it.
	 */
	public static final int BURGUER_BOUNDINGBOX_OFFSET_X = 0;
	public static final int BURGUER_BOUNDINGBOX_OFFSET_Y = 0;
	public static final int BURGUER_BOUNDINGBOX_OFFSET_WIDTH = 10;
	public static final int BURGUER_BOUNDINGBOX_OFFSET_HEIGH = 0;
	public static final int LASAGNA_BOUNDINGBOX_OFFSET_X = 0;
	public static final int LASAGNA_BOUNDINGBOX_OFFSET_Y = 0;
	public static final int LASAGNA_BOUNDINGBOX_OFFSET_WIDTH = 0;
	public static final int LASAGNA_BOUNDINGBOX_OFFSET_HEIGH = 0;
		
	public static final String OBJECT_COSA2_PATH = "game_libro.png";
	public static final int BOOK_BOUNDINGBOX_OFFSET_X = 0;
	public static final int BOOK_BOUNDINGBOX_OFFSET_Y = 0;
	public static final int BOOK_BOUNDINGBOX_OFFSET_WIDTH = 0;
	public static final int BOOK_BOUNDINGBOX_OFFSET_HEIGH = 0;
	
	public static final String OBJECT_COSA3_PATH = "game_pesas.png";
	public static final int PESAS_BOUNDINGBOX_OFFSET_X = 0;
	public static final int PESAS_BOUNDINGBOX_OFFSET_Y = 0;
	public static final int PESAS_BOUNDINGBOX_OFFSET_WIDTH = 0;
	public static final int PESAS_BOUNDINGBOX_OFFSET_HEIGH = 0;
	
	public static final String OBJECT_COSA4_PATH = "game_pizza.png";
	public static final int PIZZA_BOUNDINGBOX_OFFSET_X = 0;
	public static final int PIZZA_BOUNDINGBOX_OFFSET_Y = 0;
	public static final int PIZZA_BOUNDINGBOX_OFFSET_WIDTH = 0;
	public static final int PIZZA_BOUNDINGBOX_OFFSET_HEIGH = 0;
	
	public static final String OBJECT_COSA5_PATH = "game_tv.png";
	public static final int TV_BOUNDINGBOX_OFFSET_X = 0;
	public static final int TV_BOUNDINGBOX_OFFSET_Y = 0;
	/**
	 * TV and burger are the only falling objects with nonzero offsets (TV 30 wide and 40 high,
	 * burger 10 wide); every other object group is all zeros.
	 */
	public static final int TV_BOUNDINGBOX_OFFSET_WIDTH = 30;
	public static final int TV_BOUNDINGBOX_OFFSET_HEIGH = 40;
	
	public static final String OBJECT_COSA6_PATH = "game_donut-rosa.png";
	public static final int DONUTROSA_BOUNDINGBOX_OFFSET_X = 0;
	public static final int DONUTROSA_BOUNDINGBOX_OFFSET_Y = 0;
	public static final int DONUTROSA_BOUNDINGBOX_OFFSET_WIDTH = 0;
	public static final int DONUTROSA_BOUNDINGBOX_OFFSET_HEIGH = 0;
	
	public static final String OBJECT_COSA7_PATH = "game_helado-doble.png";
	public static final int ICECREAM_BOUNDINGBOX_OFFSET_X = 0;
	public static final int ICECREAM_BOUNDINGBOX_OFFSET_Y = 0;
	public static final int ICECREAM_BOUNDINGBOX_OFFSET_WIDTH = 0;
	public static final int ICECREAM_BOUNDINGBOX_OFFSET_HEIGH = 0;
	
	public static final String OBJECT_COSA8_PATH = "game_donut_choco.png";
	public static final int DONUTCHOCO_BOUNDINGBOX_OFFSET_X = 0;
	public static final int DONUTCHOCO_BOUNDINGBOX_OFFSET_Y = 0;
	public static final int DONUTCHOCO_BOUNDINGBOX_OFFSET_WIDTH = 0;
	public static final int DONUTCHOCO_BOUNDINGBOX_OFFSET_HEIGH = 0;
	
	/**
	 * Ninth and last object image; its offsets are the BURGUER group further up.
	 */
	public static final String OBJECT_COSA9_PATH = "game_burguer.png";
	
	/**
	 * This group matches no image path in this class, and three of its four offsets are nonzero (x
	 * 20, width 35, height 15).
	 */
	public static final int GARFIELD_BOUNDINGBOX_OFFSET_X = 20;
	public static final int GARFIELD_BOUNDINGBOX_OFFSET_Y = 0;
	public static final int GARFIELD_BOUNDINGBOX_OFFSET_WIDTH = 35;
	public static final int GARFIELD_BOUNDINGBOX_OFFSET_HEIGH = 15;
	
	/**
	 * Point values exist only for objects 1, 4, 7 and 9, plus a portion value for object 1 and an
	 * apple-cake value that matches no image path here.
	 */
	public static final int COSA1_POINTS = 100;
	public static final int COSA1_PORTION_POINTS = 20;
	public static final int COSA4_POINTS = 50;
	public static final int COSA7_POINTS = 40;
	public static final int COSA9_POINTS = 30;
	public static final int APPLE_CAKE_POINTS = 20;
	
	/**
	 * A single fixed amount that is the same for every object, unlike the per-object point values
	 * above.
	 */
	public static final int GOOD_OBJECT_LOST_POINTS = 50;
}
