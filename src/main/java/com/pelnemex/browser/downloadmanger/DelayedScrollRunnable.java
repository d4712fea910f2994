/*
 * Runnable that DownloadManager.scrollToPositionDelayed posts 50 ms late; it passes the string
 * resource id held in position to CustomToast.showResource on the current activity, with 500.
 */
package com.pelnemex.browser.downloadmanger;

import com.pelnemex.browser.ui.bookmark.CustomToast;
import com.pelnemex.browser.util.AppState;

class DelayedScrollRunnable implements Runnable {
    final DownloadManager manager;
    final int position;

    DelayedScrollRunnable(DownloadManager manager, int position) {
        this.manager = manager;
        this.position = position;
    }

    public void run() {
        CustomToast.showResource(AppState.currentActivity, position,500);
    }
}
