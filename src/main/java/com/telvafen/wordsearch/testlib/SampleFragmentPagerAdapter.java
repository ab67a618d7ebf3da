/*
 * Supplies the three pages of the pager in LinkActivity, each a PageFragment built from a fixed
 * list of ItemRef entries. getCount, the position constants, the tabTitles array and the cases of
 * getItem all describe the same three pages in the same order, so adding or moving a page means
 * changing all of them together. getItem creates the entries and the list anew on each call and
 * also stores the list in the public field for that page. FragmentPagerAdapter keeps a fragment
 * once made and finds it again by its item id, so getItem runs for a position only when no
 * fragment for it is held yet.
 */
package com.telvafen.wordsearch.testlib;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvafen.wordsearch.R;

import java.util.ArrayList;

public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must equal the length of tabTitles and the number of cases in getItem; the pager asks for
     * positions 0 to PAGE_COUNT minus one only.
     */
    final int PAGE_COUNT = 3;
    /**
     * Indexed by position, so index 0 is the title of the GAME_FRAGMENT page, 1 of APP_FRAGMENT
     * and 2 of KID_FRAGMENT.
     */
    private String tabTitles[] = new String[] { "Games", "Apps", "Kids" };


    /**
     * Page positions, used as the switch cases in getItem and by LinkActivity to choose the colors
     * of the selected page.
     */
    public static final int GAME_FRAGMENT = 0;
    public static final int APP_FRAGMENT = 1;
    public static final int KID_FRAGMENT = 2;

    /**
     * Assigned only inside getItem. Each stays null until its page has been built.
     */
    public ArrayList<ItemRef> gameRef;
    public ArrayList<ItemRef> appRef;
    public ArrayList<ItemRef> kidRef;


    public SampleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position that matches none of the cases; getCount keeps the pager
        // from asking for such a position.
        Fragment fragment = null;
        switch (position){
            case GAME_FRAGMENT:
                // Each entry takes a drawable, a title, a description, the page type value and a
                // package-style identifier; every entry on this page carries the GAME value, the
                // same value passed to newInstance below.
                ItemRef gameRef1 = new ItemRef(R.drawable.g_word_puzzle,
                        "Word Brain Puzzle",
                        "Great exercise for the brains to find the hidden words. " +
                        "Vocabulary fun game with hundred of topic.",
                        PageType.GAME.getValue(),
                        "com.telvafen.wordpuzzle");

                ItemRef gameRef2 = new ItemRef(R.drawable.g_2048plus,
                        "2048 Plus",
                        "This 2048 game has multiple level as 3x3, 4x4, 5x5, 6x6, 8x8. " +
                        "Join the numbers and get to the 2048 tile.",
                        PageType.GAME.getValue(),
                        "com.telvafen.plus2048");

                ItemRef gameRef3 = new ItemRef(R.drawable.g_puzzle_newyork,
                        "Puzzles - New York",
                        "Touristic photos with the " +
                        "greatest city in the world, the city that never sleeps.",
                        PageType.GAME.getValue(),
                        "com.telvafen.PuzzleNewYork");

                ItemRef gameRef4 = new ItemRef(R.drawable.g_puzzle_bedroom,
                        "Puzzles - Bedroom",
                        "Puzzle Bedroom contains a collection of wonderful pictures and " +
                        "spontaneity of girl bedrooms.",
                        PageType.GAME.getValue(),
                        "com.telvafen.PuzzleBedRoom");

                ItemRef gameRef5 = new ItemRef(R.drawable.g_puzzle_flower,
                        "Puzzles - Flower ",
                        "Puzzles Flower as a album with more beautifully photo of nature.",
                        PageType.GAME.getValue(),
                        "com.telvafen.PuzzleFlowers");

                ItemRef gameRef6 = new ItemRef(R.drawable.g_puzzle_sea,
                        "Puzzles - Sea ",
                        "An entertaining and educational game which introduces " +
                        "various marine creatures, ocean, sea.",
                        PageType.GAME.getValue(),
                        "com.telvafen.PuzzleSea");

                // A new list replaces any earlier one, so repeated calls never add duplicates; it
                // holds the six game entries in insertion order.
                gameRef = new ArrayList<>();
                gameRef.add(gameRef1);
                gameRef.add(gameRef2);
                gameRef.add(gameRef3);

                gameRef.add(gameRef4);
                gameRef.add(gameRef5);
                gameRef.add(gameRef6);

                fragment = PageFragment.newInstance(gameRef,PageType.GAME.getValue());
                break;
            case APP_FRAGMENT:

                ItemRef appRef1 = new ItemRef(R.drawable.a_video_downloader,
                        "Vtube Video Downloader",
                        "Fastest and easily download videos , protect your videos on devices.",
                        PageType.APP.getValue(),
                        "com.telvafen.downloadvideo");

                ItemRef appRef2 = new ItemRef(R.drawable.a_funny_voice_changer,
                        "Funny Voice Changer",
                        "Record your voice and apply any effect you want with voice modulator.",
                        PageType.APP.getValue(),
                        "com.telvafen.voicechange");

                ItemRef appRef3 = new ItemRef(R.drawable.a_best_flashlight,
                        "Best FlashLight",
                        "No need to carry a real torch, " +
                        "just download this brightest flash light app & kill the darkness.",
                        PageType.APP.getValue(),
                        "com.telvafen.flashlight");

                // Same pattern as the game page, with three entries, each typed as APP.
                appRef = new ArrayList<>();
                appRef.add(appRef1);
                appRef.add(appRef2);
                appRef.add(appRef3);

                fragment = PageFragment.newInstance(appRef,PageType.APP.getValue());
                break;
            case KID_FRAGMENT:
                ItemRef kidRef1 = new ItemRef(R.drawable.k_piano,
                        "Piano Cute",
                        "This app teaches your kid learn how to find music keys and play piano.",
                        PageType.KID.getValue(),
                        "com.telvafen.piano");

                ItemRef kidRef2 = new ItemRef(R.drawable.k_kidcolor,
                        "Learning Color Game For Kid",
                        "Funny game! kid will learn to name colors, different objects like animals," +
                        " vehicles and fruits.",
                        PageType.KID.getValue(),
                        "com.telvafen.learningcolor");

                ItemRef kidRef3 = new ItemRef(R.drawable.k_soundanimal,
                        "Sound Animal",
                        "A free educational application that helps young children learn the animals " +
                        "and their sound.",
                        PageType.KID.getValue(),
                        "com.telvafen.animalsound");

                ItemRef kidRef4 = new ItemRef(R.drawable.k_draw_color,
                        "Kids Paint - Drawing Color",
                        "Young children can draw everything with 24 beautiful brushes, " +
                        "such as glow, neon, rainbow, crayon...",
                        PageType.KID.getValue(),
                        "com.telvafen.color");

                // Four entries for the kids page, each typed as KID, held in insertion order.
                kidRef = new ArrayList<>();
                kidRef.add(kidRef1);
                kidRef.add(kidRef2);
                kidRef.add(kidRef3);
                kidRef.add(kidRef4);

                fragment = PageFragment.newInstance(kidRef, PageType.KID.getValue());
                break;
        }
        return fragment;
    }

    /**
     * tabTitles is indexed directly, so a position of 3 or more would throw
     * ArrayIndexOutOfBoundsException; the tab strip asks for titles of the pager's pages only.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return tabTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}
