/*
 * Restores the normal downloads view: it clears the selection on completed records, points the
 * task list at the completed list and redraws it, then swaps the visible lists. The scroll
 * position of finishedListView is copied onto taskListView first, so the swap does not jump, and
 * the slide panel moves up by the header height over 500 ms while panelOpen is cleared.
 */
package com.pelnemex.browser.downloadmanger;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.pelnemex.browser.util.AppLogger;

class RefreshRunnable implements Runnable {
    final DownloadMangerActivity activity;

    RefreshRunnable(DownloadMangerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        DownloadManager.getInstance().markCompletedUnread();
        try {
            //刷新完成列表
            activity.selectedTasks = DownloadManager.getInstance().getRecordInfo().getCompletedList();
            activity.taskListView.requestLayout();
            activity.taskListView.requestLayout();
            activity.taskListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppLogger.error("退出编辑模式 刷新失败 643");
        }

        int index = activity.finishedListView.getFirstVisiblePosition();
        View v = activity.finishedListView.getChildAt(0);
        // An empty list has no first child, so the offset falls back to 0.
        int top = (v == null) ? 0 : v.getTop();
        activity.taskListView.setSelectionFromTop(index, top);

        Animation anim = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0 - activity.headerView.getHeight());
        anim.setAnimationListener(new ClickableAnimationListener(this));
        anim.setDuration(500);
        activity.slidePanel.startAnimation(anim);
        activity.panelOpen = false;
        activity.taskListView.setVisibility(View.VISIBLE);
        activity.finishedListView.setVisibility(View.GONE);
    }
}
