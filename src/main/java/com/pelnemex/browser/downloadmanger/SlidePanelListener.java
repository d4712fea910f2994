/*
 * Callbacks for the select panel's slide. Clickability is turned off at the start and back on at
 * the end, each time guarded against a missing close button. The field is read in each callback,
 * so a close button assigned after construction is still picked up.
 */
package com.pelnemex.browser.downloadmanger;

import android.view.animation.Animation;

/**
 * Keeps the close button unclickable while the select panel slides in.
 */
class SlidePanelListener implements Animation.AnimationListener {
    final DownloadMangerActivity activity;

    SlidePanelListener(DownloadMangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.closeButton != null) {
            activity.closeButton.setClickable(true);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (activity.closeButton != null) {
            activity.closeButton.setClickable(false);
        }
    }
}
