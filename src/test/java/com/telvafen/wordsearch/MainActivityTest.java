/*
 * Checks MainActivity's menu under Robolectric: what a fresh launch shows, how the category,
 * language and difficulty arrows cycle and restyle the screen, the dialog that back opens on the
 * menu, the store links and the ad views. Menu views are reached by small numeric ids: 1 is the
 * title, 3 the language, 6 the difficulty, 9 Start Game and 10 High Scores, as startShowsTheMenu
 * asserts. Started activities are read back as intents from the shadow. Play.onlyABrowserFor takes
 * the store app away so a test can see the web fallback.
 */
package com.telvafen.wordsearch;

import static com.telvafen.wordsearch.Play.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * The menu, its arrows, the dialogs of the menu and the store links.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each call builds a new activity taken through create, start and resume. Saved preferences
     * carry over between calls within one test, which the language and exit tests rely on.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id a drawable was loaded from, so an image or background can be compared
     * to an R.drawable id.
     */
    private static int resource(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Throws ClassCastException if the background is not a plain colour.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int color(MainActivity activity, int colorId) {
        return activity.getResources().getColor(colorId);
    }

    /**
     * Takes the next intent the activity started, requires it to be a VIEW intent and returns its
     * URI.
     */
    private static String nextStarted(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData().toString();
    }

    /**
     * Returns the dialog that back opened, or null when it opened none. This is judged by whether
     * the latest alert dialog changed.
     */
    private static AlertDialog pressBack(MainActivity activity) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == before ? null : dialog;
    }

    /**
     * idle lets the work the click posted run before the test checks the result.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheMenu() {
        MainActivity activity = start();
        assertEquals("Word Search", text(activity, 1));
        assertEquals("English", text(activity, 3));
        assertEquals("Normal", text(activity, 6));
        assertEquals("Start Game", text(activity, 9));
        assertEquals("High Scores", text(activity, 10));
        // Ids 1 to 12 are all menu views and all visible, while the game views stay hidden.
        for (int id = 1; id <= 12; id++) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(R.drawable.all, resource(((ImageView) activity.findViewById(2)).getDrawable()));
        assertEquals(View.GONE, activity.gameView.getVisibility());
        assertEquals(View.GONE, activity.upperRelative.getVisibility());
        assertEquals(View.GONE, activity.bottomRelative.getVisibility());
    }

    @Test
    public void categoryArrowsCycleTheImageTheButtonsAndTheBarColour() {
        MainActivity activity = start();
        ImageView logo = activity.findViewById(2);
        // Id 12 steps the category forward and id 11 back, with wrap-around. From all, 12 gives
        // clothes; 11 twice gives all and then travel, the last category; 12 then wraps to all.
        // Each category sets the logo, both buttons' backgrounds and the bar colour together.
        tap(activity.findViewById(12));
        assertEquals(R.drawable.clothes2, resource(logo.getDrawable()));
        assertEquals(R.drawable.button11_normal, resource(activity.startGameButton.getBackground()));
        assertEquals(R.drawable.button11_normal, resource(activity.dialogNewGameButton.getBackground()));
        assertEquals(color(activity, R.color.yellow), color(activity.upperRelative));
        tap(activity.findViewById(11));
        tap(activity.findViewById(11));
        assertEquals(R.drawable.travel2, resource(logo.getDrawable()));
        assertEquals(R.drawable.button19_normal, resource(activity.startGameButton.getBackground()));
        assertEquals(color(activity, R.color.orange), color(activity.upperRelative));
        tap(activity.findViewById(12));
        assertEquals(R.drawable.all, resource(logo.getDrawable()));
        assertEquals(R.drawable.button10_normal, resource(activity.dialogNewGameButton.getBackground()));
    }

    @Test
    public void languageArrowsCycleAndTheChoiceIsKeptForTheNextLaunch() {
        MainActivity activity = start();
        // Id 5 steps the language forward and id 4 back: English gives Português, and two steps
        // back go through English to Türkçe, the last language. A new launch reads the saved
        // Türkçe, and one step forward wraps to English.
        tap(activity.findViewById(5));
        assertEquals("Português", text(activity, 3));
        tap(activity.findViewById(4));
        tap(activity.findViewById(4));
        assertEquals("Türkçe", text(activity, 3));
        activity = start();
        assertEquals("Türkçe", text(activity, 3));
        tap(activity.findViewById(5));
        assertEquals("English", text(activity, 3));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void aFirstLaunchTakesTheLanguageOfTheDevice() {
        // With no saved choice, a French device starts in Français.
        assertEquals("Français", text(start(), 3));
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void aFirstLaunchOnAnUnlistedLanguageTakesEnglish() {
        // Japanese is not among the languages, so English is used.
        assertEquals("English", text(start(), 3));
    }

    @Test
    public void difficultyArrowsCycleAndShadeTheMenu() {
        MainActivity activity = start();
        View main = activity.findViewById(R.id.main);
        assertEquals(color(activity, R.color.lightgrey2), color(main));
        // Id 8 steps Normal → Hard → Easy, and each difficulty has its own grey behind the menu.
        // Id 7 steps back, so from Easy it wraps to Hard.
        tap(activity.findViewById(8));
        assertEquals("Hard", text(activity, 6));
        assertEquals(color(activity, R.color.lightgrey3), color(main));
        tap(activity.findViewById(8));
        assertEquals("Easy", text(activity, 6));
        assertEquals(color(activity, R.color.lightgrey1), color(main));
        tap(activity.findViewById(7));
        assertEquals("Hard", text(activity, 6));
    }

    @Test
    public void backOnTheMenuAsksToRateAndYesOpensTheStorePage() {
        MainActivity activity = start();
        // On the menu, back does not leave at once but asks for a rating. Yes opens the app's own
        // store page and keeps the activity open.
        AlertDialog rate = pressBack(activity);
        assertEquals("Enjoying the game? Rate it in the store!", shadowOf(rate).getTitle().toString());
        press(rate, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.telvafen.wordsearch", nextStarted(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noExitsForGoodAndLaterExitsAndAsksAgain() {
        MainActivity activity = start();
        // After the neutral button the app closes, but the next launch asks again. After the
        // negative button it closes, and the next launch's back closes without a dialog, so
        // pressBack returns null.
        press(pressBack(activity), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
        activity = start();
        press(pressBack(activity), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        activity = start();
        assertNull(pressBack(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void highScoresOpensTheStoreSearch() {
        MainActivity activity = start();
        // Id 10, High Scores, opens the store's search for the publisher's apps.
        tap(activity.findViewById(10));
        assertEquals("market://search?q=pub:Example Apps", nextStarted(activity));
    }

    @Test
    public void storeLinksFallBackToTheWebWithoutAStoreApp() {
        MainActivity activity = start();
        // Only these two web pages resolve, so each market: link finds no activity and its web
        // form is started instead. This holds both for High Scores and for the rate dialog.
        Play.onlyABrowserFor("http://play.google.com/store/search?q=pub:Example Apps",
                "http://play.google.com/store/apps/details?id=com.telvafen.wordsearch");
        tap(activity.findViewById(10));
        assertEquals("http://play.google.com/store/search?q=pub:Example Apps", nextStarted(activity));
        press(pressBack(activity), DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://play.google.com/store/apps/details?id=com.telvafen.wordsearch", nextStarted(activity));
    }

    @Test
    public void theBannerIsRequestedAndAnInterstitialIsReadyForTheRound() throws Exception {
        MainActivity activity = start();
        // adView must be the same view the layout holds.
        assertSame(activity.findViewById(R.id.adView), activity.adView);
        tap(activity.findViewById(9));
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        // interstitial is private, so it is read by reflection; it must be loaded after the start
        // button.
        Field field = MainActivity.class.getDeclaredField("interstitial");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(activity);
        assertTrue(interstitial.isLoaded());
    }
}
