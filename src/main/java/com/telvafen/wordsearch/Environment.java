/*
 * Holds the game's shared static state: grid size and letters, the word list, the current
 * selections and the drawing constants. The view that draws and scores the grid, and the grid
 * filler, read and change these fields directly.
 */
package com.telvafen.wordsearch;

import android.graphics.Typeface;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

public class Environment {
	public static double screenRatio;
	public static int heightInPixels;
	public static int widthInPixels;
	public static Charset charset;
	public static Locale locale;
	public static int wordCount;
	public static int crossWordCount;
	public static int rowCount;
	public static int columnCount;
	public static String[] difficulties;
	public static String[] languages;
	public static int selectedDifficulty;
	public static int selectedLanguage;
	public static int selectedType;
	/**
	 * GameView advances its color index modulo this value into colors, so colors needs at least
	 * typeCount entries.
	 */
	public static int typeCount = 10;
	public static int alphaValue = 150;
	public static int gameScore;
	
	public static int[] colors;
	public static int[] images;
	
	public static ArrayList<WSWord> wordList = new ArrayList<WSWord>();   
	
    public static char[][] letters;
    /**
     * WSGrid sets this to false when a word cannot be placed.
     */
    public static boolean gridFilled = false;
    
    public static int viewSize;
    
    public static Typeface tf;
}
