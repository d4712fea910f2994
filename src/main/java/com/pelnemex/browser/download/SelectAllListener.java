/*
 * Item listener for the edit popup, installed in bindListeners. Index 0 calls markCompletedRead on
 * the manager, redraws the edit list and shows the manager's selected count on the menu button.
 * Any other index calls markCompletedUnread, shows a count of 0, and sends message 2 after 100 ms
 * so the handler leaves edit mode.
 */
package com.pelnemex.browser.download;

import com.pelnemex.browser.R;
import com.pelnemex.browser.downloadmanger.DownloadManager;
import com.pelnemex.browser.ui.bookmark.OnFolderSelectedListener;
import com.pelnemex.browser.util.AppLogger;

class SelectAllListener implements OnFolderSelectedListener {
    final DownloadActivity activity;

    SelectAllListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onFolderSelected(int index) {
        if (index == 0) {
            DownloadManager.getInstance().markCompletedRead();

            // The edit adapter exists only once pages are built, and a failed redraw is logged.
            if (this.activity.editAdapter != null) {
                try {
                    this.activity.editList.requestLayout();
                    this.activity.editAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    AppLogger.error("刷新失败 749");
                }
            }

            // Button text is the select label followed by the count, for example the label and
            // then 5.
            this.activity.menuButton.setText(this.activity.getString(R.string.select) + DownloadManager.getInstance().countSelected());
        } else {
            DownloadManager.getInstance().markCompletedUnread();
            this.activity.menuButton.setText(this.activity.getString(R.string.select) + "0");
            this.activity.handler.sendEmptyMessageDelayed(2, 100);
        }

    }
}
