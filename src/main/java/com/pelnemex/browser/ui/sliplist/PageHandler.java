/*
 * Runs page setup on the thread that built this handler once the width-wait thread sends message
 * 0.
 */
package com.pelnemex.browser.ui.sliplist;

import android.os.Handler;
import android.os.Message;

class PageHandler extends Handler {

    final RecommendationActivity activity;

    PageHandler(RecommendationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Pages are built before tab clicks are bound, so a click can't reach
                // animateToPage before pageCount and the indicator width are set.
                activity.setupPages(3);
                activity.bindTabClicks();
                break;
            default:
                break;
        }
    }
}
