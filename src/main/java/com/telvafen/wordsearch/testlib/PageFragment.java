/*
 * Builds one page of the more-apps pager. newInstance stores a list of ItemRef rows and the page's
 * position in the fragment's arguments. onCreateView reads the list back, hands it to a
 * SinglePageAdapter for the ListView, and maps a tapped position to that row's package name.
 * openStorePage then turns the package name into a store link. The fragment keeps no fields of its
 * own, so its page depends only on those arguments.
 */
package com.telvafen.wordsearch.testlib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvafen.wordsearch.R;

import java.util.ArrayList;

/**
 * One page of the pager: a list of ItemRef rows. Tapping a row opens that app's store page.
 */
public class PageFragment extends Fragment {
    /**
     * Keys under which newInstance stores the rows and the page's position in the arguments
     * Bundle.
     */
    public static final String ARG_ITEMS = "ARG_ITEMS";
    public static final String ARG_TYPE = "ARG_TYPE";

    /**
     * The arguments are set before the fragment is attached, as setArguments requires, so they are
     * in place when onCreateView runs and when the fragment is recreated.
     */
    public static PageFragment newInstance(ArrayList<ItemRef> itemRefs, int type) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEMS, itemRefs);
        args.putInt(ARG_TYPE, type);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_fragment, container, false);
        // The Bundle hands back a plain Serializable, so the cast is unchecked. The fragment must
        // be made by newInstance: without arguments getArguments() is null and this line throws.
        @SuppressWarnings("unchecked")
        final ArrayList<ItemRef> itemRefs = (ArrayList<ItemRef>) getArguments().getSerializable(ARG_ITEMS);
        ListView lvItems = view.findViewById(R.id.lvItems);
        lvItems.setAdapter(new SinglePageAdapter(getActivity(), itemRefs));
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // position indexes the same list the adapter was given, so the tapped row and the
                // ItemRef read here are the same entry.
                openStorePage(itemRefs.get(position).getPackageName());
            }
        });
        return view;
    }

    // The market: scheme needs a store app; without one the web page is opened instead.
    private void openStorePage(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
