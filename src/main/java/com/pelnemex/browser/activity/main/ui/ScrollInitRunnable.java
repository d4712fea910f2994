package com.pelnemex.browser.activity.main.ui;

import android.util.Log;

/**
 * Turns off grid focus and scrolls, with animation, to the model's current tab.
 * ScrollRestoreRunnable turns focus back on.
 */
class ScrollInitRunnable implements Runnable {

    final MyHorizontalScrollView scrollView;

    ScrollInitRunnable(MyHorizontalScrollView horizontalScrollView) {
        this.scrollView = horizontalScrollView;
    }

    public void run() {
        scrollView.gridView.setFocusable(false);
        Log.i("MyHorizontalScrollView", "初始化时，mTabControl.getTabindex()：" + scrollView.tabModel.getCurrentIndex());
        scrollView.scrollToPosition(scrollView.tabModel.getCurrentIndex(), true);
    }
}
