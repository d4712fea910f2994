/*
 * Sends empty message 1 to the activity handler every 500 ms while activity.isActive stays true;
 * clearing that flag or interrupting the thread ends it.
 */
package com.pelnemex.browser.downloadmanger;

class PollingThread extends Thread {
    final DownloadMangerActivity activity;

    PollingThread(DownloadMangerActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    public void run() {
        try {
            while (activity.isActive) {
                activity.handler.sendEmptyMessage(1);
                sleep(500);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
