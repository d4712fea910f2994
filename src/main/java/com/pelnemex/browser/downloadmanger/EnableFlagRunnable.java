/*
 * Sets isActive on the handler's activity to true when run.
 */
package com.pelnemex.browser.downloadmanger;

class EnableFlagRunnable implements Runnable {
    final DownloadMessageHandler owner;

    EnableFlagRunnable(DownloadMessageHandler handler) {
        owner = handler;
    }

    @Override
    public void run() {
        owner.activity.isActive = true;
    }
}
