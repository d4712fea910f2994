/*
 * ViewPager subclass with one public switch, checked on every touch event before the framework's
 * paging code runs; flipping it between gestures is enough.
 */
package com.pelnemex.browser.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging by touch can be blocked. While noScroll is true the pager neither
 * intercepts nor handles touches, so they stay with its children (e.g. a dragged grid item).
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * True blocks paging by touch; setCurrentItem still works.
     */
    public boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture with the child views, so a drag in progress is never
        // taken by the pager.
        if (noScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Declining here also stops a touch on the pager itself from starting a swipe.
        if (noScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
