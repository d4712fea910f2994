package com.pelnemex.browser.activity.main.ui;

import android.util.Log;

/**
 * Checks the scroll offset every 100 ms until it stops changing, then snaps to the nearest tab.
 * Between checks, tabCount holds the last scrollX it saw.
 */
class ScrollSettleRunnable implements Runnable {
    final MyHorizontalScrollView scrollView;

    ScrollSettleRunnable(MyHorizontalScrollView horizontalScrollView) {
        this.scrollView = horizontalScrollView;
    }

    public void run() {
        if (scrollView.getScrollX() != scrollView.tabCount) {
            Log.i("MyHorizontalScrollView", "Fling。。。。。 getScrollX():" + scrollView.getScrollX() + "lastX:" + scrollView.tabCount);
            scrollView.tabCount = scrollView.getScrollX();
            scrollView.uiHandler.postDelayed(this, 100);
            return;
        }

        Log.i("MyHorizontalScrollView", "停止滚动 lastX:" + scrollView.tabCount + "(dx + indicatorWidth):" + (scrollView.spacing + scrollView.tabItemWidth));
        scrollView.uiHandler.removeCallbacks(this);

        // The pitch is spacing + tabItemWidth. With a pitch of 200, a stop at 530 and a
        // lastScrollX of 400: dx = 2 and am = 130 ≥ 100, and 530 ≥ 400, so it snaps to tab 3. If
        // lastScrollX were 600, meaning a leftward scroll, it would stay at 2.
        int dx = scrollView.tabCount / (scrollView.spacing + scrollView.tabItemWidth);
        int am = scrollView.tabCount % (scrollView.spacing + scrollView.tabItemWidth);
        if (scrollView.tabCount >= scrollView.lastScrollX && am >= (scrollView.spacing + scrollView.tabItemWidth) / 2) {
            dx++;
        }
        if (dx < 0) {
            dx = 0;
        }
        int tabofst = dx;
        // Clamps the target to the last tab so that overscrolling past the end cannot pick an
        // index that doesn't exist.
        if (tabofst > scrollView.tabModel.getTabCount() - 1) {
            tabofst = scrollView.tabModel.getTabCount() - 1;
        }
        scrollView.scrollToPosition(tabofst, false);
    }
}
