/*
 * Feeds a fixed list of prebuilt page views to a ViewPager. instantiateItem attaches the view at
 * the given index and returns the view itself as the page key, which isViewFromObject matches by
 * identity. destroyItem detaches that view again. No pager state is saved or restored.
 */
package com.pelnemex.browser.ui.sliplist;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnemex.browser.util.AppLogger;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List pages;

    public ViewPagerAdapter(List pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(View arg0, int index, Object arg2) {
        ((ViewPager) arg0).removeView((View) pages.get(index));

    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public int getCount() {
        // A null page list yields an empty pager.
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(View arg0, int index) {
        // Adding fails if the view still has a parent, for example. The error is logged and the
        // view is returned as the key anyway.
        try {
            ((ViewPager) arg0).addView((View) pages.get(index), index);
        } catch (Exception e) {
            AppLogger.error("adapter 添加 allmainView 失败！！in ViewPagerAdapter 61");
        }

        return pages.get(index);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }
}
