/*
 * Background poll started in onCreate. It sleeps 100 ms at a time until the indicator has a
 * measured width, then sends message 0 so the handler builds the pages on the main thread. An
 * interrupt is printed and polling goes on.
 */
package com.pelnemex.browser.download;

class LayoutWaitThread extends Thread {
    final DownloadActivity activity;

    LayoutWaitThread(DownloadActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        do {
            try {
                sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (this.activity.indicator.getWidth() <= 0);
        this.activity.handler.sendEmptyMessage(0);
    }
}
