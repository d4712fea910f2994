/*
 * Polls every 100 ms until the primary switch has a positive width, then sends code 0,
 * CheckHandler's refresh code, to the activity's handler.
 */
package com.pelnemex.browser;

class WidthWaitThread extends Thread {

    final SettingActivity activity;

    WidthWaitThread(SettingActivity activity, String threadName) {

        super(threadName);
        this.activity = activity;
    }

    @Override
    public void run() {

        // Wait until the switch has been laid out
        do {
            try {
                sleep(100);
            } catch (InterruptedException e) {
                // An interrupt is only logged, and polling carries on.
                e.printStackTrace();
            }

        } while (activity.primarySwitch.getWidth() <= 0);
        activity.handler.sendEmptyMessage(0);
    }

}
