/*
 * Keeps the page dots in step with the pager: when a page is selected, its dot turns on and every
 * other dot turns off. The page index must be below the number of dots, which buildPages makes
 * equal to the page count.
 */
package com.pelnemex.browser.ui.mainview;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.pelnemex.browser.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MainViewLayout owner;
    final ImageView[] dots;
    PageChangeListener(MainViewLayout mainViewLayout,ImageView[] imageViews) {
        owner=mainViewLayout;
        this.dots=imageViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int page) {
        for (int i=0;i<dots.length;i++){
            // Setting the selected dot on every pass is redundant but harmless; only the other
            // dots are switched off.
            dots[page].setBackgroundResource(R.drawable.bg_indicator_dot_on);
            if (page!=i)
                dots[i].setBackgroundResource(R.drawable.bg_indicator_dot_off);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
