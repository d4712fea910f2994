/*
 * Swaps the two page-indicator dots of the paged menu when the view pager settles on a page;
 * scroll callbacks do nothing.
 */
package com.pelnemex.browser.ui.menu;

import android.support.v4.view.ViewPager;

import com.pelnemex.browser.R;

class PagedMenuPageListener implements ViewPager.OnPageChangeListener {
    final PagedMenuPopup owner;

    PagedMenuPageListener(PagedMenuPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // On page 0 the left dot gets the normal drawable and the right dot the pressed one, and
        // page 1 swaps them. Any other position leaves both dots as they are.
        switch (position) {
            case 0:
                owner.dotLeft.setBackgroundResource(R.drawable.dot_light_normal);
                owner.dotRight.setBackgroundResource(R.drawable.dot_light_pressed);
                break;
            case 1:
                owner.dotLeft.setBackgroundResource(R.drawable.dot_light_pressed);
                owner.dotRight.setBackgroundResource(R.drawable.dot_light_normal);
                break;
        }
    }
}
