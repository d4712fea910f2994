/*
 * Polls the indicator width from a background thread and signals the activity's handler once the
 * width is positive.
 */
package com.pelnemex.browser.ui.sliplist;

class WidthWaitThread extends Thread {

    final RecommendationActivity activity;

    WidthWaitThread(RecommendationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Wait until the indicator has been laid out
        do {
            try {
                // It sleeps before the first check, so the wait is at least 100 ms. An interrupt
                // is printed and polling goes on.
                sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (activity.indicatorView.getWidth() <= 0);
        // Message 0 makes PageHandler build the pages on the UI thread, where view work must
        // happen.
        activity.handler.sendEmptyMessage(0);
    }
}
