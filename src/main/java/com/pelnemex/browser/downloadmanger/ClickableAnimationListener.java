/*
 * Blocks the activity's close button while an animation reached through a RefreshRunnable plays:
 * the button stops taking clicks at the start and takes them again at the end.
 */
package com.pelnemex.browser.downloadmanger;

import android.view.View;
import android.view.animation.Animation;

class ClickableAnimationListener implements Animation.AnimationListener {
    final RefreshRunnable owner;
    ClickableAnimationListener(RefreshRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.activity.closeButton != null) {
            owner.activity.closeButton.setClickable(true);
        }
        // The panel is set to GONE only here, so it stays visible for the whole animation.
        owner.activity.slidePanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (owner.activity.closeButton != null) {
            owner.activity.closeButton.setClickable(false);
        }
    }
}
