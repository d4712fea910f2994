/*
 * Posted 200 ms after DownloadHandler message 3 cleared canRefresh, and sets that flag on the
 * activity back to true.
 */
package com.pelnemex.browser.download;

class EnableRefreshRunnable implements Runnable {
    final DownloadHandler handler;

    EnableRefreshRunnable(DownloadHandler handler) {
        this.handler = handler;
    }

    public void run() {
        this.handler.activity.canRefresh = true;
    }
}
