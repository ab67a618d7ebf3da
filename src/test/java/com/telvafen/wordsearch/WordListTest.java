/*
 * Runs through every word file the menu can select, nine languages by ten categories, and checks
 * that each file fills a round at all three difficulties. The loops follow the menu's own order.
 * Id 12 advances the category after each file and, after ten of them, wraps back to the first; id
 * 5 then advances the language. PREFIXES and CATEGORIES must therefore be listed in the menu's
 * order for activity.filename to match.
 */
package com.telvafen.wordsearch;

import static com.telvafen.wordsearch.Play.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * Every word list fills a round at every difficulty, for each language and category.
 */
@RunWith(RobolectricTestRunner.class)
public class WordListTest {

    private static final String[] PREFIXES = {"en", "pt", "es", "fr", "de", "nl", "it", "ru", "tr"};
    private static final String[] CATEGORIES = {"all", "clothes", "sport", "food", "animal", "body",
            "country", "kitchen", "school", "transport"};

    @Test
    public void everyLanguageAndCategoryFillsEveryDifficulty() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String prefix : PREFIXES) {
            for (String category : CATEGORIES) {
                String name = prefix + "_" + category + ".txt";
                // createWordList never ends on a list that is too short, so the list is checked
                // first: 16 distinct words of 3 to 7 letters fill every difficulty.
                activity.prepareEasyGame();
                activity.readWordFile(name);
                Set<String> file = new HashSet<>();
                // Each word is upper-cased in the game's locale and passed through WSWord, the
                // same form wordList holds, and the set drops duplicates.
                for (String word : activity.tempWords) {
                    file.add(new WSWord(word.toUpperCase(Environment.locale)).text);
                }
                assertTrue(name, file.size() >= 16);
                // Three taps of id 8 from Normal visit Hard, Easy and Normal, and id 9 starts a
                // round at each. Every listed word must come from this file, and the count must
                // equal the difficulty's wordCount.
                for (int difficulty = 0; difficulty < 3; difficulty++) {
                    tap(activity.findViewById(8));
                    tap(activity.findViewById(9));
                    String round = name + " at " + Environment.difficulties[Environment.selectedDifficulty];
                    assertEquals(name, activity.filename);
                    assertEquals(round, Environment.wordCount, Environment.wordList.size());
                    for (WSWord word : Environment.wordList) {
                        assertTrue(round + ": " + word.text, file.contains(word.text));
                    }
                }
                tap(activity.findViewById(12));
            }
            tap(activity.findViewById(5));
        }
    }
}
