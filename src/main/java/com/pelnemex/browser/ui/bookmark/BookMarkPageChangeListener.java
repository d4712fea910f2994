/*
 * Keeps the activity's tab in step with the pager by passing each selected page index to switchTab
 * with false, whereas the startup switch passes true. The scroll callbacks do nothing.
 */
package com.pelnemex.browser.ui.bookmark;

import android.support.v4.view.ViewPager;

/**
 * BookMarkPageChangeListener - handles tab switching when ViewPager page changes.
 */
class BookMarkPageChangeListener implements ViewPager.OnPageChangeListener {
    private final BookMarkActivity activity;

    BookMarkPageChangeListener(BookMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.switchTab(position, false);
    }
}
