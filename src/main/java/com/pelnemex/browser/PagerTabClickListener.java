/*
 * On a click, moves the activity's pager to the page index fixed at construction. Each tab gets
 * its own listener.
 */
package com.pelnemex.browser;

import android.view.View;

public class PagerTabClickListener implements View.OnClickListener {

    final AddMainAppActivity activity;
    private int pageIndex = 0;

    public PagerTabClickListener(AddMainAppActivity a, int index) {
        activity = a;
        pageIndex = index;
    }

    @Override
    public void onClick(View v) {
        activity.pager.setCurrentItem(pageIndex);
    }
}
