/*
 * Serves a fixed list of page views to a ViewPager. instantiateItem adds the page view to the
 * pager and returns the view itself as its key, destroyItem removes it again, and the count is the
 * list size. The pages list is public; after changing it, the adapter needs notifyDataSetChanged
 * before the pager sees the change.
 */
package com.pelnemex.browser;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
     * 定义适配器
     */
    public class MyPagerAdapter extends PagerAdapter{
    	final AddMainAppActivity activity;
    	public List<View> pages;

		public MyPagerAdapter(AddMainAppActivity activity,List<View> pages)
		{
			super();
			this.activity = activity;
			this.pages = pages;
		}
        /**
         * Removes the view found by position; the Object key is not needed, since it is that same
         * view.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pages.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {}

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pages.get(arg1), 0);
            return pages.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The object returned by instantiateItem is the page view itself, so identity
            // comparison is enough.
            return arg0 == (arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {}

        @Override
        public Parcelable saveState() {
            // No pager state is saved or restored.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {}
    }
