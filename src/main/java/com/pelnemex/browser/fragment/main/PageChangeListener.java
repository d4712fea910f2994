/*
 * Keeps the home page's current page number and its indicator dots in step with the pager; only
 * page selection is handled.
 */
package com.pelnemex.browser.fragment.main;

import android.support.v4.view.ViewPager;

import com.pelnemex.browser.R;

class PageChangeListener implements ViewPager.OnPageChangeListener{
   final TabHomePageFragment fragment;

    PageChangeListener(TabHomePageFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentPage = position;
        // Each pass marks the selected dot on and any other dot off, so after the loop only
        // indicators[position] is on. With no indicators, nothing changes.
        for (int i = 0; i < fragment.indicators.length; i++) {
            fragment.indicators[position].setBackgroundResource(R.drawable.bg_indicator_dot_on);
            if (position != i) {
                fragment.indicators[i].setBackgroundResource(R.drawable.bg_indicator_dot_off);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
