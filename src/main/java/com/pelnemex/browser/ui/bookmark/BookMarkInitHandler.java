/*
 * On message 0, builds two tabs and binds the activity's listeners, then switches to tab 1 when
 * the launching intent asks for it; the switch runs after setup and binding. Other message codes
 * are ignored.
 */
package com.pelnemex.browser.ui.bookmark;

import android.os.Handler;
import android.os.Message;

/**
 * BookMarkInitHandler - handles UI initialization message from BookMarkActivity.
 */
class BookMarkInitHandler extends Handler {
    private final BookMarkActivity activity;

    BookMarkInitHandler(BookMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.setupTabs(2);
                activity.bindListeners();
                if (activity.getIntent() != null
                        && activity.getIntent().getIntExtra("His_KEY", -1) == 1) {
                    activity.switchTab(1, true);
                }
                break;
            default:
                break;
        }
    }
}
