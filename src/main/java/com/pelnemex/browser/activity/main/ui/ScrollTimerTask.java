package com.pelnemex.browser.activity.main.ui;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread, so it only posts autoScrollTask to uiHandler, which runs
 * it 10 ms later on that handler's thread.
 */
class ScrollTimerTask extends TimerTask {
    final MyHorizontalScrollView scrollView;

    ScrollTimerTask(MyHorizontalScrollView horizontalScrollView) {
        super();
        this.scrollView = horizontalScrollView;
    }

    public void run() {
        scrollView.uiHandler.postDelayed(scrollView.autoScrollTask, 10);
    }
}
