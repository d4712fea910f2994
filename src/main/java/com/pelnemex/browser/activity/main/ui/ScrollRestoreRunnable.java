/*
 * Smooth-scrolls back to the saved lastScrollX and makes the grid focusable again, which undoes
 * the focus block set by ScrollInitRunnable.
 */
package com.pelnemex.browser.activity.main.ui;

import android.util.Log;

class ScrollRestoreRunnable implements Runnable {

    final MyHorizontalScrollView scrollView;

    ScrollRestoreRunnable(MyHorizontalScrollView horizontalScrollView) {
        this.scrollView = horizontalScrollView;
    }

    public void run() {
        Log.i("MyHorizontalScrollView", "scrollX:" + scrollView.lastScrollX + "width:" + scrollView.getWidth());
        scrollView.smoothScrollTo(scrollView.lastScrollX, 0);
        scrollView.gridView.setFocusable(true);
    }

}
