/*
 * Runs when the search screen's pager settles on a new page: it hides the soft keyboard, marks
 * exactly one of four tabs as selected and slides the fragment's indicator from the old tab to the
 * new one. The fragment's currentPage is shared state that this listener both reads, to find where
 * the slide starts, and writes. The offsets are taken from fragment.tabWidth in the constructor,
 * so the listener must be built after that width is known.
 */
package com.pelnemex.browser.fragment.search;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.pelnemex.browser.GlobalApplication;

/**
 * Keeps the tab highlight and the sliding indicator in step with the pager's current page.
 */
public class MyViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Read for currentPage, rootView, the four tabs, the indicator and tabWidth.
     */
    final SearchMainFragment fragment;
    /**
     * Distance of tab n from tab 0, n times tabWidth; with 270 px tabs these are 270, 540 and 810.
     * Tab 0 sits at offset 0 and needs no field.
     */
    float tabOffset1;
    float tabOffset2;
    float tabOffset3;


    /**
     * Offsets are copied once. A tabWidth of 0 at this point leaves the indicator stationary, and
     * later width changes are not picked up.
     */
    public MyViewPagerOnPageChangeListener(SearchMainFragment fragment) {
        super();
        this.fragment = fragment;
        this.tabOffset1 = fragment.tabWidth;
        this.tabOffset2 = 2*fragment.tabWidth;
        this.tabOffset3 = 3*fragment.tabWidth;
    }


    /**
     * Left empty, so the indicator does not follow the finger during a drag; it moves only once a
     * page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The soft keyboard is hidden on every page change.
     */
    @Override
    public void onPageSelected(int position) {
        ((InputMethodManager) GlobalApplication.appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragment.rootView.getWindowToken(), 0);

        // Slides from the old tab's offset to the new one; e.g. with 270 px tabs, 1→3 moves from
        // 270 to 810. Reselecting the same page leaves this null and nothing animates.
        Animation animation = null;
        // A position outside 0 to 3 falls to default: no tab changes and no animation, yet
        // currentPage is still set to it.
        switch (position)
        {
            // TranslateAnimation x values are relative to the indicator's laid-out position, so
            // the layout must place the indicator under tab 0 for these offsets to line up.
            case 0:
                if (fragment.currentPage == 1)
                    animation = new TranslateAnimation(tabOffset1, 0.0F, 0.0F, 0.0F);
                else if (fragment.currentPage == 2)
                    animation = new TranslateAnimation(tabOffset2, 0.0F, 0.0F, 0.0F);
                else if (fragment.currentPage == 3)
                    animation = new TranslateAnimation(tabOffset3, 0.0F, 0.0F, 0.0F);
                // Selected state is set on all four tabs so a tab left selected by an earlier page
                // is cleared.
                fragment.tabBookmarks.setSelected(true);
                fragment.tabHistory.setSelected(false);
                fragment.tabHotWeb.setSelected(false);
                fragment.tabRecommend.setSelected(false);
                break;
            case 1:
                if (fragment.currentPage == 0)
                    animation = new TranslateAnimation(0.0F, tabOffset1, 0.0F, 0.0F);
                else if (fragment.currentPage == 2)
                    animation = new TranslateAnimation(tabOffset2, tabOffset1, 0.0F, 0.0F);
                else if (fragment.currentPage == 3)
                    animation = new TranslateAnimation(tabOffset3, tabOffset1, 0.0F, 0.0F);
                fragment.tabBookmarks.setSelected(false);
                fragment.tabHistory.setSelected(true);
                fragment.tabHotWeb.setSelected(false);
                fragment.tabRecommend.setSelected(false);
                break;
            case 2:
                if (fragment.currentPage == 0)
                    animation = new TranslateAnimation(0.0F, tabOffset2, 0.0F, 0.0F);
                else if (fragment.currentPage == 1)
                    animation = new TranslateAnimation(tabOffset1, tabOffset2, 0.0F, 0.0F);
                else if (fragment.currentPage == 3)
                    animation = new TranslateAnimation(tabOffset3, tabOffset2, 0.0F, 0.0F);
                fragment.tabBookmarks.setSelected(false);
                fragment.tabHistory.setSelected(false);
                fragment.tabHotWeb.setSelected(true);
                fragment.tabRecommend.setSelected(false);
                break;
            case 3:
                if (fragment.currentPage == 0)
                    animation = new TranslateAnimation(0.0F, tabOffset3, 0.0F, 0.0F);
                else if (fragment.currentPage == 1)
                    animation = new TranslateAnimation(tabOffset1, tabOffset3, 0.0F, 0.0F);
                else if (fragment.currentPage == 2)
                    animation = new TranslateAnimation(tabOffset2, tabOffset3, 0.0F, 0.0F);
                fragment.tabBookmarks.setSelected(false);
                fragment.tabHistory.setSelected(false);
                fragment.tabHotWeb.setSelected(false);
                fragment.tabRecommend.setSelected(true);
                break;
            default:break;

        }
        // The previous page is read above, before it is overwritten here.
        fragment.currentPage = position;
        if (animation != null) {
            // Clears any running slide first. setFillAfter keeps the indicator at its end offset,
            // because the view's laid-out position never changes.
            fragment.indicator.clearAnimation();
            animation.setFillAfter(true);
            // The slide takes 300 ms.
            animation.setDuration(300L);
            fragment.indicator.startAnimation(animation);
        }
    }

    /**
     * Left empty; drag and settle states are not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
