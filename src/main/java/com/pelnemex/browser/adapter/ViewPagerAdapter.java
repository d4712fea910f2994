/*
 * Feeds a list of View pages to a ViewPager. Each page's view is added to the container when the
 * page is instantiated and removed when it is destroyed, and the view itself is the page key.
 */
package com.pelnemex.browser.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List pages;

    public ViewPagerAdapter(List pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) pages.get(position));

    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (pages == null) {
            return 0;
        }

        return pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {

        ((ViewPager) container).addView((View) pages.get(position), 0);

        return pages.get(position);
    }

    /**
     * Matches because instantiateItem returns the very view it added.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved and restoreState ignores its input, so pages always come from the
        // list.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

}
