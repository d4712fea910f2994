package com.pelnemex.browser.cropimg;

import java.util.concurrent.CountDownLatch;

/**
 * Runs off the UI thread. It blocks until the UI thread has re-centred the image, then runs the
 * crop-box task (screenRunnable) on this same thread.
 */
class LayoutWaitRunnable implements Runnable {
    final CropScreen cropScreen;

    LayoutWaitRunnable(CropScreen cropScreen) {
        this.cropScreen = cropScreen;
    }

    @Override
    public void run() {
        CountDownLatch countDownLatch = new CountDownLatch(1);

        // Let the UI thread re-centre the image first, then continue with the crop-box task
        cropScreen.handler.postDelayed(new ScaleResetRunnable(this, countDownLatch), 50);

        try {
            // An interrupt while waiting becomes a RuntimeException, and the crop-box task does not
            // run.
            countDownLatch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        cropScreen.screenRunnable.run();
    }
}
