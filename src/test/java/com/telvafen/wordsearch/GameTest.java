/*
 * Plays whole rounds of the game through MainActivity under Robolectric and checks the state a
 * round leaves in Environment and on screen. Most tests start a round with startRound, which taps
 * the difficulty arrow a given number of times from Normal and then the start button. They then
 * act through Play's tap and drag helpers and read Environment's static fields directly. The main
 * looper is run by hand, fully with idle or for a set span with idleFor, which is how the round
 * clock is made to move.
 */
package com.telvafen.wordsearch;

import static com.telvafen.wordsearch.Play.drag;
import static com.telvafen.wordsearch.Play.find;
import static com.telvafen.wordsearch.Play.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A round of play and the rules it rests on. The app's package is instrumented
 * so that its clock follows Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.telvafen.wordsearch")
public class GameTest {

    /**
     * Runs every task now due on the main looper, such as work a dialog button posted, without
     * moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup takes the activity to resumed. Id 8 is the difficulty arrow and id 9 the start button,
     * so 2 taps reach Easy before the round starts. The controller overload lets a test keep
     * driving the lifecycle afterwards.
     */
    private static MainActivity startRound(ActivityController<MainActivity> controller, int difficultyTaps) {
        MainActivity activity = controller.setup().get();
        for (int i = 0; i < difficultyTaps; i++) {
            tap(activity.findViewById(8));
        }
        tap(activity.findViewById(9));
        return activity;
    }

    private static MainActivity startRound(int difficultyTaps) {
        return startRound(Robolectric.buildActivity(MainActivity.class), difficultyTaps);
    }

    /** Drags over each listed word in turn; the last one ends the round. */
    private static void findEveryWord(MainActivity activity) {
        // Loops over a copy, so anything the drags or the round's end do to Environment.wordList
        // cannot disturb the iteration.
        for (WSWord word : new ArrayList<>(Environment.wordList)) {
            drag(activity.gameView, word);
        }
    }

    /**
     * The round's word slots take view ids counting up from 121, one per listed word; the tests
     * read 16 of them.
     */
    private static TextView slot(MainActivity activity, int i) {
        return activity.findViewById(121 + i);
    }

    @Test
    public void startGameBuildsTheGridAndListsItsWords() {
        // Taps on the difficulty arrow from Normal: 2 gives Easy, 0 Normal, 1 Hard.
        int[][] rounds = {{2, 9, 8}, {0, 11, 12}, {1, 13, 16}};
        // Each row is {taps, expected rows, expected words}: Easy gives 9 rows and 8 words, Normal
        // 11 and 12, Hard 13 and 16.
        for (int[] round : rounds) {
            MainActivity activity = startRound(round[0]);
            assertEquals(round[1], Environment.rowCount);
            assertEquals(round[1], Environment.letters.length);
            assertEquals(round[2], Environment.wordList.size());
            // Slots past the word count must be empty, so a 9-row round shows 8 words and then 8
            // blank slots. Each listed word must also read along a straight line of the grid.
            for (int i = 0; i < 16; i++) {
                String listed = i < round[2] ? Environment.wordList.get(i).text : "";
                assertEquals(listed, slot(activity, i).getText().toString());
                if (i < round[2]) {
                    assertNotNull(listed + " stands in a line", find(listed));
                }
            }
            assertEquals("0", activity.scoreText.getText().toString());
            assertEquals("0:00", activity.timeText.getText().toString());
            assertEquals(View.VISIBLE, activity.gameView.getVisibility());
            assertEquals(View.GONE, activity.findViewById(9).getVisibility());
            // Each round uses a new activity, and the old one is finished first.
            activity.finish();
        }
    }

    @Test
    public void dragOverAListedWordFindsIt() {
        // At Normal, with the clock still at zero, one found word is worth 20000.
        MainActivity activity = startRound(0);
        WSWord word = Environment.wordList.get(3);
        drag(activity.gameView, word);
        assertEquals(word.text, activity.wordText.getText().toString());
        assertTrue(word.found);
        assertNotNull(word.endpt1);
        assertEquals(20000, Environment.gameScore);
        assertEquals("20000", activity.scoreText.getText().toString());
        // Only slot 3, the found word, gets the strike-through flag; its neighbour keeps plain
        // text.
        assertTrue((slot(activity, 3).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(0, slot(activity, 2).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        // The same drag again finds nothing more.
        drag(activity.gameView, word);
        assertEquals(20000, Environment.gameScore);
    }

    @Test
    public void theLastWordEndsTheRoundAndTheDialogStartsAnotherOrGoesBack() {
        // Easy lists 8 words, so finding all of them with no time passed scores 8 × 20000 =
        // 160000. On a fresh record store that score is also the record.
        MainActivity activity = startRound(2);
        findEveryWord(activity);
        // The latest dialog is the end-of-round dialog that the last drag opened.
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        assertEquals("Score: 160000", activity.dialogScoreText.getText().toString());
        assertEquals("Record: 160000", activity.dialogRecordText.getText().toString());
        // The clock has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("0:00", activity.timeText.getText().toString());

        // New Game starts another round in place: the score is back to 0, every word is unfound
        // and no slot is struck through.
        activity.dialogNewGameButton.performClick();
        assertFalse(end.isShowing());
        assertEquals("0", activity.scoreText.getText().toString());
        for (WSWord word : Environment.wordList) {
            assertFalse(word.found);
        }
        assertEquals(0, slot(activity, 0).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        findEveryWord(activity);
        // The menu button hides the game view and brings back the start button.
        activity.dialogMenuButton.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(9).getVisibility());
        assertEquals(View.GONE, activity.gameView.getVisibility());
    }

    @Test
    public void backInARoundAsksBeforeQuitting() {
        MainActivity activity = startRound(0);
        // Back during a round opens a confirm dialog rather than leaving.
        activity.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit this game?", shadowOf(quit).getTitle().toString());
        // The negative button keeps the round going: the game view stays and the activity is not
        // finishing.
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.gameView.getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The positive button quits to the menu rather than closing the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.GONE, activity.gameView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(9).getVisibility());
    }

    @Test
    public void theClockStopsWhenTheAppIsLeftAndResumesWhereItStopped() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = startRound(controller, 0);
        // 65.5 s of looper time shows as 1:05, with the half second dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65500));
        assertEquals("1:05", activity.timeText.getText().toString());
        // While the activity is stopped, five minutes pass on the system clock, and idle runs
        // whatever became due; the display must not move.
        controller.pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        idle();
        assertEquals("1:05", activity.timeText.getText().toString());
        // After coming back, the clock goes on from 1:05 and not from 1:05 plus the five minutes
        // away, so 10 more seconds give 1:15.
        controller.restart().start().resume();
        idle();
        assertEquals("1:05", activity.timeText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("1:15", activity.timeText.getText().toString());
    }

    @Test
    public void theClockStaysStoppedWhenTheAppComesBackToTheMenuOrTheEndDialog() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // A lifecycle round trip on the menu must not start the clock, so timeText stays empty.
        MainActivity activity = controller.setup().get();
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("", activity.timeText.getText().toString());

        // A full round ended by its last word leaves the clock at 0:00. A round trip while the end
        // dialog shows must not restart it.
        tap(activity.findViewById(9));
        findEveryWord(activity);
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("0:00", activity.timeText.getText().toString());
    }

    @Test
    public void aDragSnapsToEachOfTheEightDirectionsAndStaysInsideTheGrid() {
        // Easy gives a 9×9 grid. Each cell is overwritten with 'A' + (9x + y) mod 26, so any line
        // of cells spells a known string; cell (4,4) is 40 mod 26 = 14, which is 'O'.
        MainActivity activity = startRound(2);
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                Environment.letters[x][y] = (char) ('A' + (x * 9 + y) % 26);
            }
        }
        // Each of the eight directions is dragged from the centre of (4,4) toward the centre of
        // the cell three steps away, nudged 0.2 cells sideways. For dx=1, dy=0 the end point is
        // (7.5, 4.3), and the expected text is the letters at x = 4 to 7, y = 4.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (dx == 0 && dy == 0) continue;
                String expected = "";
                for (int k = 0; k <= 3; k++) {
                    expected += Environment.letters[4 + k * dx][4 + k * dy];
                }
                // Aimed a little off the exact line, as a finger is.
                drag(activity.gameView, 4, 4, 4.5f + 3 * dx + .2f * dy, 4.5f + 3 * dy - .2f * dx);
                assertEquals("direction " + dx + "," + dy, expected, activity.wordText.getText().toString());
            }
        }
        // Past the right edge, and past the top-left corner.
        drag(activity.gameView, 6, 4, 30, 4.5f);
        // Dragging from column 6 toward x = 30 stops at column 8, the last of nine, which gives
        // three letters.
        assertEquals("" + Environment.letters[6][4] + Environment.letters[7][4] + Environment.letters[8][4],
                activity.wordText.getText().toString());
        // Dragging from (2,2) toward (−20,−20) follows the diagonal and stops at the corner (0,0).
        drag(activity.gameView, 2, 2, -20, -20);
        assertEquals("" + Environment.letters[2][2] + Environment.letters[1][1] + Environment.letters[0][0],
                activity.wordText.getText().toString());
    }

    @Test
    public void theGridPlacesEveryWordInALineAndFlagsOneThatCannotFit() {
        // A hand-built 9×9 grid gets eight words of five or six letters, so fill must place all of
        // them.
        Environment.rowCount = 9;
        Environment.columnCount = 9;
        Environment.letters = new char[9][9];
        Environment.wordList.clear();
        for (String word : Arrays.asList("HORSE", "TIGER", "ZEBRA", "CAMEL", "MONKEY", "RABBIT", "EAGLE", "SNAKE")) {
            Environment.wordList.add(new WSWord(word));
        }
        // gridFilled is set to true first, so the check after fill shows that fill left it set.
        Environment.gridFilled = true;
        new WSGrid().fill();
        assertTrue(Environment.gridFilled);
        assertEquals(8, Environment.wordList.size());
        for (WSWord word : Environment.wordList) {
            assertNotNull(word.text, find(word.text));
        }
        // fill must also leave no cell empty: every char is a letter.
        for (char[] row : Environment.letters) {
            for (char c : row) {
                assertTrue(Character.isLetter(c));
            }
        }

        // CROCODILE1 has 10 characters, more than any line of a 9×9 grid holds. fill therefore
        // clears gridFilled and drops that word, leaving the other 8.
        Environment.wordList.add(new WSWord("CROCODILE1"));
        new WSGrid().fill();
        assertFalse(Environment.gridFilled);
        assertEquals(8, Environment.wordList.size());
        assertNull(find("CROCODILE1"));
    }

    @Test
    public void theBonusFallsWithTime() {
        // timePassed is set by hand so that updateScore is tried at chosen times.
        MainActivity activity = startRound(0);
        activity.timePassed = 0;
        activity.updateScore();
        assertEquals(20000, Environment.gameScore);
        activity.timePassed = 47;
        activity.updateScore();
        // From 0, the call at time 0 raises gameScore to 20000; the call at 47 seconds raises it
        // only by 7140, to 27140.
        assertEquals(27140, Environment.gameScore);
        assertEquals("27140", activity.scoreText.getText().toString());
    }

    @Test
    public void theRecordKeepsTheBestScoreOfEachDifficulty() {
        // showEndGameDialog is called directly with scores set by hand. A later, lower score of
        // 3000 leaves the record at 5000.
        MainActivity activity = startRound(0);
        Environment.gameScore = 5000;
        activity.showEndGameDialog();
        Environment.gameScore = 3000;
        activity.showEndGameDialog();
        assertEquals("Score: 3000", activity.dialogScoreText.getText().toString());
        assertEquals("Record: 5000", activity.dialogRecordText.getText().toString());
        // selectedDifficulty 2 keeps its own record, so its first score of 1000 is its record.
        // Back at 1, the Normal round's difficulty, getHighestScore still gives 5000.
        Environment.selectedDifficulty = 2;
        Environment.gameScore = 1000;
        activity.showEndGameDialog();
        assertEquals("Record: 1000", activity.dialogRecordText.getText().toString());
        Environment.selectedDifficulty = 1;
        assertEquals(5000, activity.getHighestScore());
    }

    @Test
    public void readWordFileKeepsWordsOfThreeToRowCountMinusTwoLetters() {
        // rowCount 6 allows words of 3 to 4 letters. tempWords must hold exactly these eight, in
        // this order, and lineCount must match their number.
        MainActivity activity = startRound(0);
        Environment.rowCount = 6;
        activity.readWordFile("en_animal.txt");
        assertEquals(Arrays.asList("cat", "dog", "cow", "goat", "lion", "bear", "wolf", "fox"), activity.tempWords);
        assertEquals(8, activity.lineCount);
    }
}
