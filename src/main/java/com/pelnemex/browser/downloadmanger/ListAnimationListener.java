/*
 * Callbacks for the fade-out of the activity's task list. Only the end is handled: the list is set
 * to GONE there, so it takes no space and gets no touches after the fade.
 */
package com.pelnemex.browser.downloadmanger;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the finished list once it has faded out for the select list; RefreshRunnable shows it
 * again when the panel closes.
 */
class ListAnimationListener implements Animation.AnimationListener {
    final DownloadMangerActivity activity;

    ListAnimationListener(DownloadMangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.taskListView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
