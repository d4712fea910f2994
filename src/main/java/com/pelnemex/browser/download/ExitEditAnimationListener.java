/*
 * Listener for the edit bar's slide-out started by ExitEditRunnable. The exit button is
 * unclickable while the slide plays, so another exit cannot start partway through. It becomes
 * clickable again at the end, and the edit bar is set to GONE only then, so it stays visible while
 * it slides away.
 */
package com.pelnemex.browser.download;

import android.view.View;
import android.view.animation.Animation;

class ExitEditAnimationListener implements Animation.AnimationListener {
    final ExitEditRunnable runnable;

    ExitEditAnimationListener(ExitEditRunnable runnable) {
        this.runnable = runnable;
    }

    public void onAnimationStart(Animation animation) {
        if (this.runnable.activity.exitEditButton != null) {
            this.runnable.activity.exitEditButton.setClickable(false);
        }

    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (this.runnable.activity.exitEditButton != null) {
            this.runnable.activity.exitEditButton.setClickable(true);
        }

        this.runnable.activity.editBar.setVisibility(View.GONE);
    }
}
