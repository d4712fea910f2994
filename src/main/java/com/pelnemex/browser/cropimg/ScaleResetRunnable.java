/*
 * Runs on the handler and recentres the image only at scale exactly 1. It always counts down the
 * latch so the waiting thread resumes.
 */
package com.pelnemex.browser.cropimg;

import java.util.concurrent.CountDownLatch;

class ScaleResetRunnable implements Runnable {
    final LayoutWaitRunnable outer;

    final CountDownLatch latch;

    ScaleResetRunnable(LayoutWaitRunnable outer, CountDownLatch latch) {
        this.outer = outer;
        this.latch = latch;
    }

    @Override
    public void run() {
        if (outer.cropScreen.cropView.getScale() == 1F) {
            outer.cropScreen.cropView.centerImage(true, true);
        }

        latch.countDown();
    }
}
