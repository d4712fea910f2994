/*
 * Forwards page changes made by swiping to the activity, so the tab indicator slides to the new
 * page. Scroll progress and scroll state changes are ignored.
 */
package com.pelnemex.browser.ui.sliplist;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final RecommendationActivity activity;

    PageChangeListener(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Passing false defers the tab recolor until the indicator animation ends.
        activity.animateToPage(arg0, false);
    }
}
