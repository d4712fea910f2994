/*
 * Attached by switchPage when the switch is not instant. When the indicator slide ends, it
 * highlights the tab for tabIndex and clears the other one, so the highlight changes only after
 * the indicator arrives. Indices other than 0 and 1 change nothing.
 */
package com.pelnemex.browser.download;

import android.view.animation.Animation;

class TabAnimationListener implements Animation.AnimationListener {
    final DownloadActivity activity;
    final int tabIndex;

    TabAnimationListener(DownloadActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        switch (this.tabIndex) {
            case 0:
                this.activity.ongoingTab.setSelected(true);
                this.activity.finishedTab.setSelected(false);
                break;
            case 1:
                this.activity.ongoingTab.setSelected(false);
                this.activity.finishedTab.setSelected(true);
        }

    }
}
