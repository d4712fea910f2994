/*
 * Serves Fragment pages from a list to a ViewPager through FragmentStatePagerAdapter; page count
 * and order follow the list, whose elements must be Fragment instances.
 */
package com.pelnemex.browser.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {

    List pages;

    public FragmentAdapter(FragmentManager fragmentManager, List pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    public Fragment getItem(int position) {
        return (Fragment) pages.get(position);
    }

    public int getCount() {
        return pages.size();
    }

}
