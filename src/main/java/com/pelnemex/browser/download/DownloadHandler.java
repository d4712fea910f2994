/*
 * Main-thread handler for DownloadActivity, switching on message.what. 0 builds the two pages and
 * binds listeners once layout is measured, 1 refreshes the lists, 2 leaves edit mode, and 3 reacts
 * to a newly finished download. The ongoing list is notified only when it is empty or its adapter
 * is in edit mode. The finished list and edit list are notified together only when the adapter is
 * empty or the download list's size differs from lastCount, so repeated messages with the same
 * size cause no redraw. Exceptions during refresh are logged instead of thrown.
 */
package com.pelnemex.browser.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pelnemex.browser.downloadmanger.DownloadManager;
import com.pelnemex.browser.util.AppLogger;

class DownloadHandler extends Handler {
    final DownloadActivity activity;

    DownloadHandler(DownloadActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            // Sent by LayoutWaitThread once the indicator has a width.
            case 0:
                this.activity.setupPages(2);
                this.activity.bindListeners();
                break;
            // Adapters are null-checked because they exist only after message 0 has built the
            // pages.
            case 1:
                try {
                    if (this.activity.ongoingAdapter != null) {
                        if (this.activity.ongoingAdapter.getCount() == 0) {
                            this.activity.ongoingAdapter.notifyDataSetChanged();
                        } else if (this.activity.ongoingAdapter.getEditMode()) {
                            this.activity.ongoingAdapter.notifyDataSetChanged();
                            // The record info is saved only on the edit-mode branch. An empty list
                            // is only redrawn.
                            DownloadManager.getInstance().saveRecordInfo();
                        }
                    }

                    if (this.activity.taskAdapter != null) {
                        // The activity's item list is re-read from the manager before comparing
                        // counts.
                        this.activity.downloadItems = DownloadManager.getInstance().getRecordInfo().getDownloadList();
                        if (this.activity.taskAdapter.getCount() == 0) {
                            this.activity.taskList.requestLayout();
                            this.activity.taskAdapter.notifyDataSetChanged();
                            this.activity.editList.requestLayout();
                            this.activity.editAdapter.notifyDataSetChanged();
                            // An empty adapter always forces a redraw and resets lastCount, so the
                            // next non-empty size counts as a change.
                            this.activity.lastCount = 0;
                        } else {
                            // Example: with lastCount 3, a list of 4 notifies both lists and sets
                            // lastCount to 4. A later message with 4 items does nothing.
                            int size = DownloadManager.getInstance().getRecordInfo().getDownloadList().size();
                            if (size != this.activity.lastCount) {
                                this.activity.taskList.requestLayout();
                                this.activity.taskAdapter.notifyDataSetChanged();
                                this.activity.editList.requestLayout();
                                this.activity.editAdapter.notifyDataSetChanged();
                                this.activity.lastCount = size;
                            }
                        }
                    }
                } catch (Exception e) {
                    // The log line includes the exception message, or "Error" when it has none.
                    AppLogger.error("下载管理，listview数据并发错误：" + (e.getMessage() == null ? "Error" : e.getMessage()));
                }
                break;
            // SelectAllListener sends this 100 ms after clearing the selection.
            case 2:
                this.activity.exitEditMode();
                break;
            // When selectedPage is 1, only the completed read flags are set. Otherwise the unread
            // badge is shown with the current count, and both pages are refreshed like message 1,
            // but without saving.
            case 3:
                try {
                    if (this.activity.selectedPage == 1) {
                        DownloadManager.getInstance().setCompletedReadFlags(true);
                    } else {
                        // canRefresh stays false until EnableRefreshRunnable, posted at the end of
                        // this branch, sets it again 200 ms later.
                        this.activity.canRefresh = false;
                        Log.i("DownloadMangerActivity", "mhandler FINISHNEW");
                        this.activity.unreadBadge.setVisibility(View.VISIBLE);
                        this.activity.unreadBadge.setText("" + DownloadManager.getInstance().countUnreadCompleted());
                        if (this.activity.ongoingAdapter != null) {
                            if (this.activity.ongoingAdapter.getCount() == 0) {
                                this.activity.ongoingAdapter.notifyDataSetChanged();
                            } else if (this.activity.ongoingAdapter.getEditMode()) {
                                this.activity.ongoingAdapter.notifyDataSetChanged();
                            }
                        }

                        if (this.activity.taskAdapter != null) {
                            this.activity.downloadItems = DownloadManager.getInstance().getRecordInfo().getDownloadList();
                            if (this.activity.taskAdapter.getCount() == 0) {
                                this.activity.taskList.requestLayout();
                                this.activity.taskAdapter.notifyDataSetChanged();
                                this.activity.editList.requestLayout();
                                this.activity.editAdapter.notifyDataSetChanged();
                                this.activity.lastCount = 0;
                            } else {
                                int size = DownloadManager.getInstance().getRecordInfo().getDownloadList().size();
                                if (size != this.activity.lastCount) {
                                    this.activity.taskList.requestLayout();
                                    this.activity.taskAdapter.notifyDataSetChanged();
                                    this.activity.editList.requestLayout();
                                    this.activity.editAdapter.notifyDataSetChanged();
                                    this.activity.lastCount = size;
                                }
                            }
                        }

                        this.activity.handler.postDelayed(new EnableRefreshRunnable(this), 200L);
                    }
                } catch (Exception e) {
                    AppLogger.error("产生新的下载任务错误");
                }
        }

    }
}
