/*
 * Runs 300 ms after the overview opens. It shrinks the page snapshot to 52% around its centre over
 * 400 ms and leaves the end of the animation to ScaleEndListener.
 */
package com.pelnemex.browser.activity.main.ui;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class NavScaleRunnable implements Runnable {

    final BrowserMainView mainView;

    NavScaleRunnable(BrowserMainView browserMainView) {
        this.mainView = browserMainView;
    }

    public void run() {
        ScaleAnimation navanim = new ScaleAnimation(1, 0.52f, 1, 0.52f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        navanim.setDuration(400);
        navanim.setAnimationListener(new ScaleEndListener(this));
        mainView.snapshotView.startAnimation(navanim);
        return;
    }
}
