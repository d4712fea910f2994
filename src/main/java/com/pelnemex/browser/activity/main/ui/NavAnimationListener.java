/*
 * Finishes a navigation-screen animation. Once it ends, the snapshot and preview images are hidden
 * and the owning view's callback receives code 6. The view's click lock is then released.
 */
package com.pelnemex.browser.activity.main.ui;

import android.view.View;
import android.view.animation.Animation;

class NavAnimationListener implements Animation.AnimationListener {
    final NavScreenView screenView;

    NavAnimationListener(NavScreenView screenView) {
        this.screenView = screenView;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        screenView.snapshotImage.clearAnimation();
        screenView.previewImage.setVisibility(View.GONE);
        screenView.snapshotImage.setVisibility(View.GONE);
        screenView.callback.onResult(6, "");
        // Released last, so taps stay blocked until the images are hidden and the callback has
        // run.
        screenView.clickLocked = false;
    }
}
