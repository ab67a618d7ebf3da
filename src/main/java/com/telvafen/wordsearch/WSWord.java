/*
 * One searchable word, stored uppercase, with the found flag, highlight endpoints and color that
 * are set when it is matched.
 */
package com.telvafen.wordsearch;

import android.graphics.PointF;

class WSWord
{
	public String text = null;
	public PointF endpt1 = null;
	public PointF endpt2 = null;
	public boolean found = false;
	public int color;

	public WSWord(String arg)
	{
	text = arg.toUpperCase();
	}
}
