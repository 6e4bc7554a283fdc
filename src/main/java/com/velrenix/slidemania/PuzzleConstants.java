/*
 * Shared values: intent extra keys, the level and image choices, tile counts and column counts per
 * level, the preferences file and key names used by ScoreData, and menu item ids.
 */
package com.velrenix.slidemania;

public interface PuzzleConstants { 
	
	public final String KEY_LEVEL = "LEVEL";
	public final String KEY_IMAGE = "IMAGE";
	public enum LEVEL
	{
		LEVEL_EASY,
		LEVEL_MEDIUM,
		LEVEL_HARD
	}
	/**
	 * Tile count divided by column count gives the rows: 6/2=3, 12/3=4, 20/4=5; a count that does
	 * not divide evenly would lose tiles to integer division.
	 */
	public final static int LEVEL_EASY_IMAGES = 6;
	public final static int LEVEL_MEDIUM_IMAGES = 12;
	public final static int LEVEL_HARD_IMAGES = 20;
	
	public final static int LEVEL_EASY_COLS = 2;
	public final static int LEVEL_MEDIUM_COLS = 3;
	public final static int LEVEL_HARD_COLS = 4;	
	
	public enum IMAGE
	{
		IMAGE_ONE,
		IMAGE_TWO,
		IMAGE_THREE,
		IMAGE_FOUR
	}
	public final static float THUMB_SCALE_FACTOR = 0.19f;
	
	/**
	 * The adapter returns this from its neighbour lookups when a tile has no neighbour on that
	 * side.
	 */
	public final static int ERROR_VALUE = -1;
	
	public final static int MAX_TITLE_LENGTH = 20;	
	public final static String SETTINGS_NAME = "SlideManiaSettings";
	/**
	 * Keys for the best move counts stored under SETTINGS_NAME.
	 */
	public final static String EASY_SCORE = "EASY_SCORE";
	public final static String MEDIUM_SCORE = "MEDIUM_SCORE";
	public final static String HARD_SCORE = "HARD_SCORE";
	
	public final static String EASY_TIME = "EASY_TIME";
	public final static String MEDIUM_TIME = "MEDIUM_TIME";
	public final static String HARD_TIME = "HARD_TIME";
	
	public final static int MENU_BACK = 101;
	public final static int MENU_SHUFFLE = 102;
	public final static int MENU_RESET = 103;
	
	public final static int TAB_MIN_WIDTH = 80;

}
