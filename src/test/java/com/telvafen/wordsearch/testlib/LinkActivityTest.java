/*
 * Checks the more-apps screen, LinkActivity, under Robolectric: its header, three tabs over a
 * ViewPager whose pages recolour the header, the app rows of each page and the store links a row
 * opens. Helpers click a tab and then idle the main looper, so the pager and its fragments settle
 * before anything is read. A page's list is found by matching a fragment's ARG_TYPE to the pager's
 * current position, which works because PageType values are the pager positions.
 */
package com.telvafen.wordsearch.testlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvafen.wordsearch.Play;
import com.telvafen.wordsearch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/**
 * The "more apps" screen, started as the host starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {

    /**
     * idle runs the work posted during setup, so the pager's fragments have views before a test
     * looks at them.
     */
    private static LinkActivity start() {
        LinkActivity activity = Robolectric.buildActivity(LinkActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The tabs view's first child holds one TextView per tab, in page order.
     */
    private static TextView tab(LinkActivity activity, int position) {
        return (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(position);
    }

    private static void turnTo(LinkActivity activity, int position) {
        tab(activity, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Throws AssertionError when no fragment belongs to the current page.
     */
    private static ListView page(LinkActivity activity) {
        int position = ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt(PageFragment.ARG_TYPE) == position) {
                return fragment.getView().findViewById(R.id.lvItems);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * Builds the row afresh from the adapter, with no view to reuse, and reads one TextView of it.
     */
    private static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theScreenOpensWithItsHeaderAndTabsAndPagesRecolourIt() {
        LinkActivity activity = start();
        // The second header line is info2, a space, the current year and a full stop.
        assertEquals(activity.getString(R.string.info2) + " " + Calendar.getInstance().get(Calendar.YEAR) + ".",
                ((TextView) activity.findViewById(R.id.tvTitleInfo2)).getText().toString());
        // The tab text is upper-cased before comparing, so the check holds whatever case the tabs
        // show.
        assertEquals("GAMES", tab(activity, 0).getText().toString().toUpperCase());
        assertEquals("APPS", tab(activity, 1).getText().toString().toUpperCase());
        assertEquals("KIDS", tab(activity, 2).getText().toString().toUpperCase());
        int[] colors = {R.color.green2, R.color.yellow, R.color.blue_bold};
        // Pages are visited in the order 1, 2, 0, so every click moves the pager away from where
        // it stands, starting at page 0. Page 1 gives green2, page 2 yellow and page 0 blue_bold,
        // on both the tab strip and the header.
        int[] positions = {1, 2, 0};
        for (int i = 0; i < 3; i++) {
            turnTo(activity, positions[i]);
            int expected = activity.getResources().getColor(colors[i]);
            assertEquals(expected, color(activity.findViewById(R.id.tabs)));
            assertEquals(expected, color(activity.findViewById(R.id.llHeader)));
        }
    }

    @Test
    public void eachPageListsItsApps() {
        LinkActivity activity = start();
        // The games, apps and kids pages hold 6, 3 and 4 rows. Descriptions are checked only by
        // how they start.
        int[] counts = {6, 3, 4};
        String[][] first = {{"Word Brain Puzzle", "Great exercise for the brains"},
                {"Vtube Video Downloader", "Fastest and easily download videos"},
                {"Piano Cute", "This app teaches your kid"}};
        for (int position = 0; position < 3; position++) {
            turnTo(activity, position);
            ListView list = page(activity);
            assertEquals(counts[position], list.getAdapter().getCount());
            assertEquals(first[position][0], row(list, 0, R.id.tvName));
            assertTrue(row(list, 0, R.id.tvDescription).startsWith(first[position][1]));
        }
        // The loop ends on page 2, whose fourth row is checked by name.
        assertEquals("Kids Paint - Drawing Color", row(page(activity), 3, R.id.tvName));
    }

    @Test
    public void aPageBuiltAgainListsEachAppOnce() {
        LinkActivity activity = start();
        turnTo(activity, 2);
        SampleFragmentPagerAdapter adapter = (SampleFragmentPagerAdapter)
                ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        int[] counts = {6, 3, 4};
        for (int position = 0; position < 3; position++) {
            // Building each page again through getItem must still give 6, 3 and 4 rows, not lists
            // that grew.
            Fragment again = adapter.getItem(position);
            assertEquals(counts[position], ((List<?>) again.getArguments().getSerializable(PageFragment.ARG_ITEMS)).size());
        }
    }

    @Test
    public void tappingARowOpensItsStorePageOrTheWebPage() {
        LinkActivity activity = start();
        // The pager opens on page 0, the games; row 1 opens the market: page for its package.
        ListView list = page(activity);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.telvafen.plus2048", intent.getDataString());

        String web = "http://play.google.com/store/apps/details?id=com.telvafen.PuzzleSea";
        // With a browser only for this one web page, row 5's market: link finds no store app, and
        // its web form is started instead.
        Play.onlyABrowserFor(web);
        list.performItemClick(list.getChildAt(5), 5, 5);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
