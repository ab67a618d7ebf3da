/*
 * Shows a screen with a header and a three-page tabbed pager, and recolors the tab strip and
 * header to match the page the user selects. onCreate inflates the layout and writes the current
 * year into the info text. It then gives the ViewPager a SampleFragmentPagerAdapter, binds the
 * PagerSlidingTabStrip to that pager, and registers the page listener on the strip. The listener
 * compares the selected position with the adapter's page constants to pick a color.
 */
package com.telvafen.wordsearch.testlib;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.telvafen.wordsearch.R;

import java.util.Calendar;

public class LinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_activity);
        final LinearLayout llHeader = this.findViewById(R.id.llHeader);
        final TextView tvTitleInfo2 = this.findViewById(R.id.tvTitleInfo2);

        // Read once here, so the text shows the year at the time the activity was created.
        int year = Calendar.getInstance().get(Calendar.YEAR);

        // The text is the info2 string, a space, the year and a full stop.
        tvTitleInfo2.setText(getString(R.string.info2)+" "+year+".");

        // Get the view pager
        ViewPager vpPager = findViewById(R.id.viewpager);
        // Set the view pager adapter for the pager
        vpPager.setAdapter(new SampleFragmentPagerAdapter(getSupportFragmentManager()));

        final PagerSlidingTabStrip tabStrip = findViewById(R.id.tabs);
        // The strip builds its tabs from the pager's adapter and its page titles, so the adapter
        // has to be set on the pager before this call.
        tabStrip.setViewPager(vpPager);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels) {

            }

            // Any other position leaves both colors as they are. The starting colors come from the
            // layout, because this is not called for the page shown first.
            @Override
            public void onPageSelected(int position) {
                // Strip and header always get the same color, so they change together as one band.
                if(position == SampleFragmentPagerAdapter.GAME_FRAGMENT){
                    tabStrip.setBackgroundColor(LinkActivity.this.getResources().getColor(R.color.blue_bold));
                    llHeader.setBackgroundColor(LinkActivity.this.getResources().getColor(R.color.blue_bold));
                }
                else if(position == SampleFragmentPagerAdapter.APP_FRAGMENT){
                    tabStrip.setBackgroundColor(LinkActivity.this.getResources().getColor(R.color.green2));
                    llHeader.setBackgroundColor(LinkActivity.this.getResources().getColor(R.color.green2));
                }
                else if(position == SampleFragmentPagerAdapter.KID_FRAGMENT){
                    tabStrip.setBackgroundColor(LinkActivity.this.getResources().getColor(R.color.yellow));
                    llHeader.setBackgroundColor(LinkActivity.this.getResources().getColor(R.color.yellow));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
