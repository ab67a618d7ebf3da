/*
 * Draws the letter grid as a square custom view and turns a finger drag into a word selection.
 * Each move clamps the finger to the view and sorts the drag into one of eight directions. It then
 * snaps the line's start to an edge of the start cell, projects the end onto that direction and
 * reads the covered letters from Environment.letters. A match against an unfound word in
 * Environment.wordList marks it found, stores its highlight endpoints and color, and may end the
 * game. initialize must run after Environment.viewSize, rowCount and colors are set, and before
 * the first draw.
 */
package com.telvafen.wordsearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.Random;

public class GameView extends View {
	MainActivity activity;
	Paint letterPaint;
	Paint linePaint;
	float letterSize;
	/**
	 * sX/sY hold the touch-down point, usX/usY that start snapped to a cell edge, eX/eY the
	 * projected drag end, and ueX/ueY the end snapped to the far cell edge, which is set only on a
	 * match.
	 */
	float sX, sY, usX, usY, eX, eY, ueX, ueY; // (u)pdated, (s)tart, (e)nd
	Rect bounds = new Rect();
	/**
	 * Direction codes, with screen y growing downward: 1 right, 2 up-right, 3 up, 4 up-left, 5
	 * left, 6 down-left, 7 down, 8 down-right.
	 */
	int lineType = 0;
	/**
	 * For a diagonal, records which side of the 45° line the drag's slope fell on (for example 21
	 * or 22). It keeps its last value when a straight direction is chosen.
	 */
	int lineSpec = 0;
	/**
	 * Cleared once a word matches, so the rest of that gesture is ignored until the next
	 * touch-down.
	 */
	boolean draw = true;
	String word = "";
	Random random = new Random();
	/**
	 * Index into Environment.colors; it starts at selectedType and advances by one for each found
	 * word.
	 */
	int drawColor;

	public void initialize() {
		// The grid is treated as square with viewSize pixels per side; for example, viewSize 900
		// with rowCount 10 gives 90-pixel cells.
		letterSize = (float) Environment.viewSize / Environment.rowCount;
		Log.i("letterSize", "" + letterSize);
		letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		letterPaint.setColor(activity.getResources().getColor(R.color.darkgrey));
		letterPaint.setTextSize(letterSize * 2 / 3);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(letterSize * 2 / 3);
		linePaint.setColor(activity.getResources().getColor(Environment.colors[Environment.selectedType]));
		linePaint.setAlpha(Environment.alphaValue);
		drawColor = Environment.selectedType;
	}

	public void fillGrid() {
		new WSGrid().fill();
	}

	public GameView(Context context) {
		super(context);
		activity = (MainActivity)context;
	}

	/**
	 * Puts every point at the touch-down so a new drag starts as a zero-length line.
	 */
	private void touch_start(float x, float y) {
		draw = true;
		sX = x;
		sY = y;
		usX = sX;
		usY = sY;
		eX = sX;
		eY = sY;
	}

	private void touch_move(float x, float y) {

		if (draw) {
			// The word is rebuilt on every move because the selection can shrink or change
			// direction.
			word = "";
			eX = x;
			eY = y;
			if (eX < 0) {
				eX = 0;
			} else if (eX > Environment.viewSize) {
				eX = Environment.viewSize;
			}
			if (eY < 0) {
				eY = 0;
			} else if (eY > Environment.viewSize) {
				eY = Environment.viewSize;
			}
			// The direction is found twice. The first pass uses the raw touch point to choose
			// which edge of the start cell to snap to; the second uses the snapped start and also
			// sets lineSpec for the diagonal projection.
			findInitialLineType();
			updateStartPoint();
			
			findLineType();
			updateStartPoint();
			
			setUpdatedCoordinates();
			// Any exception while reading letters is discarded, leaving word with the letters
			// gathered so far.
			try {
				findSelectedLetters();
			} catch (Exception x2) {
			}

			activity.wordText.setText(word);
			if (checkMatch()) {
				draw = false;
				activity.styleFoundWord();
				if(checkFinished()){
					activity.showEndGameDialog();
				}
			}

		}
	}

	/**
	 * Collapses the live line onto the touch-down point, so only the lines of found words stay
	 * visible.
	 */
	private void touch_up() {
		usX = sX;
		usY = sY;
		eX = sX;
		eY = sY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			invalidate();
			break;
		}
		// Returning true keeps the view receiving the move and up events of the same gesture.
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// i walks columns and j walks rows, and each cell center is at (i - 1/2, j - 1/2) cells.
		// Here the first index of letters is the column.
		for (int i = 1; i <= Environment.columnCount; i++) {
			for (int j = 1; j <= Environment.rowCount; j++) {
				float x = i * letterSize - letterSize / 2;
				float y = j * letterSize - letterSize / 2;

				String s = "" + Environment.letters[i - 1][j - 1];
				letterPaint.getTextBounds(s, 0, 1, bounds);
				// drawText positions the baseline, so the letter is shifted left by half its
				// bounds width and down by half its height to sit near the cell center.
				canvas.drawText(s,
						x - bounds.width() / 2,
						y + bounds.height() / 2, letterPaint);
			}
		}
		
        // linePaint is recolored for each found word below, so the live color is set again on
        // every frame. Alpha is reapplied after each setColor because setColor replaces it.
        linePaint.setColor(activity.getResources().getColor(Environment.colors[Environment.selectedType]));
        linePaint.setAlpha(Environment.alphaValue);
		
		canvas.drawLine(usX, usY, eX, eY, linePaint);
		Iterator<WSWord> wordIt = Environment.wordList.iterator();
		while(wordIt.hasNext()) {
            WSWord w = wordIt.next();
            if (w.found) {
				linePaint.setColor(activity.getResources().getColor(w.color));
		        linePaint.setAlpha(Environment.alphaValue);
                canvas.drawLine(w.endpt1.x, w.endpt1.y, w.endpt2.x, w.endpt2.y, linePaint);
            }
		}
	}
	
	/**
	 * Classifies the drag from the touch-down point. Within each quadrant the slope is taken as a
	 * positive ratio, and 0.42 and 2.4 lie near tan 22.5° and tan 67.5°, splitting the quadrant
	 * into straight and diagonal bands. Example: start (100,300) and end (300,200) give 100/200 =
	 * 0.5, so type 2. A zero-length drag leaves lineType unchanged.
	 */
	public void findInitialLineType() {
		if (eY < sY) {
			if (sX < eX) {
				double slope = (sY - eY) / (eX - sX);
				if (slope < 0.42) {
					lineType = 1;
				} else if (slope < 1) {
					lineType = 2;
				} else if (slope < 2.4) {
					lineType = 2;
				} else {
					lineType = 3;
				}
			} else if (eX < sX) {
				double slope = (sX - eX) / (sY - eY);
				if (slope < 0.42) {
					lineType = 3;
				} else if (slope < 1) {
					lineType = 4;
				} else if (slope < 2.4) {
					lineType = 4;
				} else {
					lineType = 5;
				}
			} else {
				lineType = 3;
			}
		} else if (sY < eY) {
			if (eX < sX) {
				double slope = (eY - sY) / (sX - eX);
				if (slope < 0.42) {
					lineType = 5;
				} else if (slope < 1) {
					lineType = 6;
				} else if (slope < 2.4) {
					lineType = 6;
				} else {
					lineType = 7;
				}
			} else if (sX < eX) {
				double slope = (eX - sX) / (eY - sY);
				if (slope < 0.42) {
					lineType = 7;
				} else if (slope < 1) {
					lineType = 8;
				} else if (slope < 2.4) {
					lineType = 8;
				} else {
					lineType = 1;
				}
			} else {
				lineType = 7;
			}
		} else if (eX < sX) {
			lineType = 5;
		} else if (sX < eX) {
			lineType = 1;
		}

	}

	/**
	 * Uses the same bands measured from the snapped start, and for diagonals also records in
	 * lineSpec whether the slope was below or above 1.
	 */
	public void findLineType() {
		if (eY < usY) {
			if (usX < eX) {
				double slope = (usY - eY) / (eX - usX);
				if (slope < 0.42) {
					lineType = 1;
				} else if (slope < 1) {
					lineType = 2;
					lineSpec = 21;
				} else if (slope < 2.4) {
					lineType = 2;
					lineSpec = 22;
				} else {
					lineType = 3;
				}
			} else if (eX < usX) {
				double slope = (usX - eX) / (usY - eY);
				if (slope < 0.42) {
					lineType = 3;
				} else if (slope < 1) {
					lineType = 4;
					lineSpec = 41;
				} else if (slope < 2.4) {
					lineType = 4;
					lineSpec = 42;
				} else {
					lineType = 5;
				}
			} else {
				lineType = 3;
			}
		} else if (usY < eY) {
			if (eX < usX) {
				double slope = (eY - usY) / (usX - eX);
				if (slope < 0.42) {
					lineType = 5;
				} else if (slope < 1) {
					lineType = 6;
					lineSpec = 61;
				} else if (slope < 2.4) {
					lineType = 6;
					lineSpec = 62;
				} else {
					lineType = 7;
				}
			} else if (usX < eX) {
				double slope = (eX - usX) / (eY - usY);
				if (slope < 0.42) {
					lineType = 7;
				} else if (slope < 1) {
					lineType = 8;
					lineSpec = 81;
				} else if (slope < 2.4) {
					lineType = 8;
					lineSpec = 82;
				} else {
					lineType = 1;
				}
			} else {
				lineType = 7;
			}
		} else if (eX < usX) {
			lineType = 5;
		} else if (usX < eX) {
			lineType = 1;
		}

	}

	/**
	 * Snaps the start onto the start cell's edge opposite the drag direction: left-middle for
	 * right, bottom-left corner for up-right, and so on. E.g. with 90-pixel cells, a touch at
	 * (130,250) and type 1 falls in cell (1,2), so the start becomes (90,225).
	 */
	public void updateStartPoint() {
		int xCount = (int) (sX / letterSize);
		int yCount = (int) (sY / letterSize);

		// setting new start point
		if (lineType == 1) {
			usX = xCount * letterSize;
			usY = yCount * letterSize + letterSize / 2;
		} else if (lineType == 2) {
			usX = xCount * letterSize;
			usY = yCount * letterSize + letterSize;
		} else if (lineType == 3) {
			usX = xCount * letterSize + letterSize / 2;
			usY = yCount * letterSize + letterSize;
		} else if (lineType == 4) {
			usX = xCount * letterSize + letterSize;
			usY = yCount * letterSize + letterSize;
		} else if (lineType == 5) {
			usX = xCount * letterSize + letterSize;
			usY = yCount * letterSize + letterSize / 2;
		} else if (lineType == 6) {
			usX = xCount * letterSize + letterSize;
			usY = yCount * letterSize;
		} else if (lineType == 7) {
			usX = xCount * letterSize + letterSize / 2;
			usY = yCount * letterSize;
		} else if (lineType == 8) {
			usX = xCount * letterSize;
			usY = yCount * letterSize;
		}
	}

	public double findDistance(float x1, float y1, float x2, float y2) {
		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	/**
	 * Projects the drag end onto the chosen direction while keeping its length from the snapped
	 * start. A straight direction uses the full distance; a diagonal moves distance/√2 on each
	 * axis, so a 200-pixel drag up-right moves about 141 pixels each way.
	 */
	public void setUpdatedCoordinates() {
		float distance = (float) findDistance(usX, usY, eX, eY);
		float adjistance = (float) (distance / Math.sqrt(2));
		boolean done = false;
		if (lineType == 1) {
			eX = usX + distance;
			eY = usY;
		} else if (lineType == 2) {
			// Up-right: when usX+usY exceeds viewSize the right edge is nearer than the top, so x
			// is clamped to it and y moves by the same amount. The 21 branch handles the top edge
			// instead.
			if (lineSpec == 22) {
				if (usX + usY > Environment.viewSize) {
					if (usX + adjistance > Environment.viewSize) {
						eX = Environment.viewSize;
					} else {
						eX = usX + adjistance;
					}
					eY = usY - (eX - usX);
					done = true;
				}
			} else if (lineSpec == 21) {
				if (usX + usY <= Environment.viewSize) {
					if (usY - adjistance < 0) {
						eY = 0;
					} else {
						eY = usY - adjistance;
					}
					eX = usX + (usY - eY);
					done = true;
				}
			}
			if (!done) {
				eY = usY - adjistance;
				eX = usX + adjistance;
			}
		} else if (lineType == 3) {
			eX = usX;
			eY = usY - distance;
		} else if (lineType == 4) {
			// Up-left: when usX > usY the top edge is nearer, so y is clamped and x follows; the
			// 41 branch clamps x at the left edge.
			if (lineSpec == 42) {
				if (usX > usY) {
					if (usY - adjistance < 0) {
						eY = 0;
					} else {
						eY = usY - adjistance;
					}
					eX = usX - (usY - eY);
					done = true;
				}
			} else if (lineSpec == 41) {
				if (usX <= usY) {
					if (usX - adjistance < 0) {
						eX = 0;
					} else {
						eX = usX - adjistance;
					}
					eY = usY - (usX - eX);
					done = true;
				}
			}
			if (!done) {
				eY = usY - adjistance;
				eX = usX - adjistance;
			}
		} else if (lineType == 5) {
			eX = usX - distance;
			eY = usY;
		} else if (lineType == 6) {
			if (lineSpec == 62) {
				if (usX + usY <= Environment.viewSize) {
					if (usX - adjistance < 0) {
						eX = 0;
					} else {
						eX = usX - adjistance;
					}
					eY = usY + (usX - eX);
					done = true;
				}
			} else if (lineSpec == 61) {
				if (usX + usY > Environment.viewSize) {
					if (usY + adjistance > Environment.viewSize) {
						eY = Environment.viewSize;
					} else {
						eY = usY + adjistance;
					}
					eX = usX - (eY - usY);
					done = true;
				}
			}
			if (!done) {
				eY = usY + adjistance;
				eX = usX - adjistance;
			}
		} else if (lineType == 7) {
			eX = usX;
			eY = usY + distance;
		} else if (lineType == 8) {
			// Down-right: when usX <= usY the bottom edge is nearer, so y is clamped and x
			// follows; the 81 branch clamps x at the right edge.
			if (lineSpec == 82) {
				if (usX <= usY) {
					if (usY + adjistance > Environment.viewSize) {
						eY = Environment.viewSize;
					} else {
						eY = usY + adjistance;
					}
					eX = usX + (eY - usY);
					done = true;
				}
			} else if (lineSpec == 81) {
				if (usX > usY) {
					if (usX + adjistance > Environment.viewSize) {
						eX = Environment.viewSize;
					} else {
						eX = usX + adjistance;
					}
					eY = usY + (eX - usX);
					done = true;
				}
			}
			if (!done) {
				eY = usY + adjistance;
				eX = usX + adjistance;
			}
		}
		// An end lying exactly on a cell boundary would divide into the next cell, so it is pulled
		// back one pixel. With 90-pixel cells, eX 270 gives cell 3, while 269 gives cell 2.
		if ((lineType == 2) || (lineType == 8)) {
			if (eX % letterSize == 0) {
				eX--;
			}
		}
		if ((lineType == 6) || (lineType == 8)) {
			if (eY % letterSize == 0) {
				eY--;
			}
		}
		// Keeps each tile index below rowCount, since viewSize divided by letterSize equals
		// rowCount.
		if (eX >= Environment.viewSize) {
			eX = Environment.viewSize - 1;
		}
		if (eY >= Environment.viewSize) {
			eY = Environment.viewSize - 1;
		}
		if (eX < 0) {
			eX = 0;
		}
		if (eY < 0) {
			eY = 0;
		}

	}

	/**
	 * Converts the touch-down point and the projected end to cell indices and appends the letters
	 * along the direction. A diagonal steps as many cells as its x span, so down-right from (2,3)
	 * to (5,6) reads (2,3), (3,4), (4,5), (5,6).
	 */
	public void findSelectedLetters() {
		int sXTile = (int) (sX / letterSize);
		int sYTile = (int) (sY / letterSize);
		int eXTile = (int) (eX / letterSize);
		int eYTile = (int) (eY / letterSize);
		if (lineType == 1) {
			for (int i = sXTile; i <= eXTile; i++) {
				word += Environment.letters[i][sYTile];
			}
		} else if (lineType == 2) {
			for (int i = 0; i <= (eXTile - sXTile); i++) {
				word += Environment.letters[sXTile + i][sYTile - i];
			}
		} else if (lineType == 3) {
			for (int i = sYTile; i >= eYTile; i--) {
				word += Environment.letters[sXTile][i];
			}
		} else if (lineType == 4) {
			for (int i = 0; i <= (sXTile - eXTile); i++) {
				word += Environment.letters[sXTile - i][sYTile - i];
			}
		} else if (lineType == 5) {
			for (int i = sXTile; i >= eXTile; i--) {
				word += Environment.letters[i][sYTile];
			}
		} else if (lineType == 6) {
			for (int i = 0; i <= (sXTile - eXTile); i++) {
				word += Environment.letters[sXTile - i][sYTile + i];
			}
		} else if (lineType == 7) {
			for (int i = sYTile; i <= eYTile; i++) {
				word += Environment.letters[sXTile][i];
			}
		} else if (lineType == 8) {
			for (int i = 0; i <= (eXTile - sXTile); i++) {
				word += Environment.letters[sXTile + i][sYTile + i];
			}
		}
	}

	/**
	 * Only the first unfound word equal to the selection is marked, so duplicate words need
	 * separate drags. The stored highlight runs from the snapped start to the far edge of the end
	 * cell.
	 */
	public boolean checkMatch() {
		boolean found = false;
        Iterator<WSWord> wordIt = Environment.wordList.iterator();
          while(wordIt.hasNext()) {
	          WSWord w  = wordIt.next();
              // Only words not yet found can match, and the selected letters must equal the
              // uppercase text exactly.
              if (!w.found && w.text.equals(word)) {
                      w.found = true;
                      updateEndPoint();
                      w.endpt1 = new PointF(usX, usY);
                      w.endpt2 = new PointF(ueX, ueY);
                      // For example, drawColor 9 with typeCount 10 wraps to 0.
                      drawColor = (drawColor + 1) % Environment.typeCount;
                      w.color = Environment.colors[drawColor];
                      found = true;
                      break;
              }
          }
          return found;
	}
	
	/**
	 * Returns true when every word is found, and also when the list is empty.
	 */
	public boolean checkFinished() {
        Iterator<WSWord> wordIt = Environment.wordList.iterator();
        while(wordIt.hasNext()) {
                WSWord w  = wordIt.next();
                if (!w.found) {
                        return false;
                }
        }
        return true;
	}

	/**
	 * Mirrors updateStartPoint by snapping the end onto the end cell's edge in the drag direction,
	 * so the highlight covers the whole last letter. For type 1, eX 269 and eY 225 with 90-pixel
	 * cells give (270,225).
	 */
	public void updateEndPoint() {
		int xCount = (int) (eX / letterSize);
		int yCount = (int) (eY / letterSize);

		// setting new point
		if (lineType == 1) {
			ueX = xCount * letterSize + letterSize;
			ueY = yCount * letterSize + letterSize / 2;
		} else if (lineType == 2) {
			ueX = xCount * letterSize + letterSize;
			ueY = yCount * letterSize;
		} else if (lineType == 3) {
			ueX = xCount * letterSize + letterSize / 2;
			ueY = yCount * letterSize;
		} else if (lineType == 4) {
			ueX = xCount * letterSize;
			ueY = yCount * letterSize;
		} else if (lineType == 5) {
			ueX = xCount * letterSize;
			ueY = yCount * letterSize + letterSize / 2;
		} else if (lineType == 6) {
			ueX = xCount * letterSize;
			ueY = yCount * letterSize + letterSize;
		} else if (lineType == 7) {
			ueX = xCount * letterSize + letterSize / 2;
			ueY = yCount * letterSize + letterSize;
		} else if (lineType == 8) {
			ueX = xCount * letterSize + letterSize;
			ueY = yCount * letterSize + letterSize;
		}
	}

}
