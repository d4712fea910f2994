/*
 * Grid scroll listener: when a finger starts scrolling the grid, every visible child loses focus,
 * and plain scroll-position updates are ignored.
 */
package com.pelnemex.browser.fragment.main.home;

import android.view.View;
import android.widget.AbsListView;

class AppGridScrollListener implements AbsListView.OnScrollListener {

    AppGridScrollListener(AppFragment fragment) {
        appFragment = fragment;
    }

    final AppFragment appFragment;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        //手指按到屏幕
        if (SCROLL_STATE_TOUCH_SCROLL == i) {
            for (int index = 0; index < appFragment.appGridView.getChildCount(); index++) {
                View child = appFragment.appGridView.getChildAt(index);
                if (child != null) {
                    child.clearFocus();
                }
            }
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

}
