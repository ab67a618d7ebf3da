package com.telvafen.wordsearch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

/**
 * What a person does on the screen: taps on the menu and drags over the grid; and a device with
 * no store app.
 */
public class Play {

    /** No store app is installed: only a browser, which opens the given web pages. */
    public static void onlyABrowserFor(String... pages) {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String page : pages) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        }
    }

    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Finds the word in the grid as GameView shows it: {column, row, dx, dy}, or null. */
    static int[] find(String word) {
        int n = Environment.rowCount;
        for (int x = 0; x < n; x++)
            for (int y = 0; y < n; y++)
                for (int dx = -1; dx <= 1; dx++)
                    for (int dy = -1; dy <= 1; dy++) {
                        int k = 0;
                        while ((dx != 0 || dy != 0) && k < word.length()) {
                            int xx = x + k * dx, yy = y + k * dy;
                            if (xx < 0 || yy < 0 || xx >= n || yy >= n
                                    || Environment.letters[xx][yy] != word.charAt(k)) break;
                            k++;
                        }
                        if (k == word.length()) return new int[] {x, y, dx, dy};
                    }
        return null;
    }

    /** Drags from the centre of cell (x1, y1) to the point (x2, y2), given in cells. */
    static void drag(GameView view, float x1, float y1, float x2, float y2) {
        float size = view.letterSize;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (x1 + .5f) * size, (y1 + .5f) * size, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x2 * size, y2 * size, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x2 * size, y2 * size, 0));
    }

    /** Drags from the first letter of a listed word to its last. */
    static void drag(GameView view, WSWord word) {
        int[] at = find(word.text);
        int last = word.text.length() - 1;
        drag(view, at[0], at[1], at[0] + last * at[2] + .5f, at[1] + last * at[3] + .5f);
    }
}
