/*
 * Sleeps in 100 ms steps until the indicator view reports a width above 0, then sends empty
 * message 0 to the activity handler; it always sleeps at least once.
 */
package com.pelnemex.browser.downloadmanger;

class WidthWaitThread extends Thread {
    final DownloadMangerActivity activity;

    WidthWaitThread(DownloadMangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        do {
            try {
                sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        while (!(activity.indicator.getWidth() > 0));
        activity.handler.sendEmptyMessage(0);
    }
}
