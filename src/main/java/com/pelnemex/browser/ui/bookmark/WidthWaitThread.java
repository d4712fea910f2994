/*
 * Polls every 100 ms until the activity's indicator has a positive width, then sends message 0 to
 * the activity's handler; an interrupted sleep is printed and polling goes on.
 */
package com.pelnemex.browser.ui.bookmark;

class WidthWaitThread extends Thread {
    final BookMarkActivity bookMarkActivity;

    WidthWaitThread(BookMarkActivity activity) {
        super();
        this.bookMarkActivity = activity;
    }

    @Override
    public void run() {
        do {
            try {
                sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (bookMarkActivity.indicator.getWidth() <= 0);
        bookMarkActivity.handler.sendEmptyMessage(0);
    }
}
