/*
 * Delayed step of HorizonScroll's selection: smooth-scrolls to scrollTarget as read when it runs,
 * at vertical offset 0.
 */
package com.pelnemex.browser.activity.main.ui;

import android.util.Log;

 class ScrollTask implements Runnable {
    final HorizonScroll scrollView;


    ScrollTask(HorizonScroll scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        Log.e("view_post", "scrollX");
        scrollView.smoothScrollTo(scrollView.scrollTarget, 0);
    }
}
