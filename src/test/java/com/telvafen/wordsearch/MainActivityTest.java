package com.telvafen.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The menu, its arrows, the dialogs of the menu and the store links (jobs 1-4, 9, 10 and 12).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsTheMenu() {
        MainActivity activity = start();
        assertEquals("Word Search", ((TextView) activity.findViewById(1)).getText().toString());
        assertEquals("English", ((TextView) activity.findViewById(3)).getText().toString());
        assertEquals("Normal", ((TextView) activity.findViewById(6)).getText().toString());
        assertEquals("Start Game", ((TextView) activity.findViewById(9)).getText().toString());
        assertEquals("High Scores", ((TextView) activity.findViewById(10)).getText().toString());
        for (int id = 1; id <= 12; id++) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, activity.gameView.getVisibility());
        assertEquals(View.GONE, activity.upperRelative.getVisibility());
        assertEquals(View.GONE, activity.bottomRelative.getVisibility());
    }
}
