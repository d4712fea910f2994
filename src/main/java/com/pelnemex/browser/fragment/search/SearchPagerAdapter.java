/*
 * Serves the search pages straight from SearchMainFragment's pages list, so the page order and
 * page count are that list's.
 */
package com.pelnemex.browser.fragment.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class SearchPagerAdapter extends FragmentPagerAdapter {
    final SearchMainFragment fragment;

    public SearchPagerAdapter(SearchMainFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only for a position that has no fragment in the
        // FragmentManager yet. Later changes to pages at an already created position may therefore
        // not show.
        return fragment.pages.get(position);
    }

    @Override
    public int getCount() {
        return fragment.pages.size();
    }
}
