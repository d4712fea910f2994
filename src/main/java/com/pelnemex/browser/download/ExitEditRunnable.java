/*
 * Runs 10 ms after exitEditMode is called. It calls markCompletedUnread on the manager and
 * refreshes taskList. Then it copies editList's scroll position back to taskList, slides the edit
 * bar up by the top bar's height, and swaps editList out for taskList. It mirrors showEditBar step
 * for step.
 */
package com.pelnemex.browser.download;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.pelnemex.browser.downloadmanger.DownloadManager;
import com.pelnemex.browser.util.AppLogger;

class ExitEditRunnable implements Runnable {
    final DownloadActivity activity;

    ExitEditRunnable(DownloadActivity activity) {
        this.activity = activity;
    }

    public void run() {
        DownloadManager.getInstance().markCompletedUnread();
        try {
            // The refresh sits in a try so that a failure is only logged. The scroll sync and the
            // animation below still run.
            activity.downloadItems = DownloadManager.getInstance().getRecordInfo().getDownloadList();
            activity.taskList.requestLayout();
            activity.taskList.requestLayout();
            activity.taskAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppLogger.error("退出编辑模式 刷新失败 643");
        }
        // The first visible row and its pixel offset are copied back to taskList. When editList
        // has no children, the offset is 0.
        int first = activity.editList.getFirstVisiblePosition();
        View firstChild = activity.editList.getChildAt(0);
        int top = firstChild == null ? 0 : firstChild.getTop();
        activity.taskList.setSelectionFromTop(first, top);
        // Moves from 0 to minus the top-bar height, so the bar ends fully above its place.
        // ExitEditAnimationListener then hides it.
        Animation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) (-activity.topBar.getHeight()));
        animation.setAnimationListener(new ExitEditAnimationListener(this));
        animation.setDuration(500L);
        activity.editBar.startAnimation(animation);
        // The flag is cleared at once, before the slide finishes.
        activity.inEditMode = false;
        activity.taskList.setVisibility(View.VISIBLE);
        activity.editList.setVisibility(View.GONE);
    }
}
