/*
 * Listens to an animation for the NavScaleRunnable it is given and acts only when the animation
 * ends. It reaches the views through runnable.mainView, so that field must still be set when the
 * animation finishes.
 */
package com.pelnemex.browser.activity.main.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the shrink of the tab snapshot that opens the tab overview: the snapshot goes away and the
 * overview is shown in its place.
 */
class ScaleEndListener implements Animation.AnimationListener {
    final NavScaleRunnable runnable;

    ScaleEndListener(NavScaleRunnable runnable) {
        this.runnable = runnable;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Clearing the animation first drops any fill-after transform before the snapshot is
        // hidden.
        runnable.mainView.snapshotView.clearAnimation();
        runnable.mainView.snapshotView.setVisibility(View.GONE);
        runnable.mainView.navContainer.setVisibility(View.VISIBLE);
    }
}
