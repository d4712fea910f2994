/*
 * Handles the scroller's messages. what 4 scrolls with animation to tab arg1 unless it is already
 * the current one, then passes a copy on to scrollView.callback. what 7 starts the removal
 * animation for tab arg1. Any other what is ignored.
 */
package com.pelnemex.browser.activity.main.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScrollHandler extends Handler {
    final MyHorizontalScrollView scrollView;

    ScrollHandler(MyHorizontalScrollView horizontalScrollView, Looper looper) {
        super(looper);
        this.scrollView = horizontalScrollView;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                if (msg.arg1 != scrollView.currentTab) {
                    scrollView.scrollToPosition(msg.arg1, true);
                }
                // A new Message is built because the one being handled still belongs to this
                // dispatch and cannot be queued again.
                Message m1 = new Message();
                m1.what = msg.what;
                m1.arg1 = msg.arg1;
                scrollView.callback.sendMessage(m1);
                return;
            case 7:
                scrollView.animateRemove(msg.arg1);
                return;
        }
    }
}
