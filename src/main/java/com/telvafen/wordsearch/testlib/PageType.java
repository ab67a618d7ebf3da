package com.telvafen.wordsearch.testlib;

/**
 * The three pages, valued by their positions in SampleFragmentPagerAdapter.
 */
public enum PageType {
    GAME(SampleFragmentPagerAdapter.GAME_FRAGMENT),
    APP(SampleFragmentPagerAdapter.APP_FRAGMENT),
    KID(SampleFragmentPagerAdapter.KID_FRAGMENT);

    private final int value;

    PageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
