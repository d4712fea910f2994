/*
 * Reacts to a folder choice in the download manager: index 0 calls markCompletedRead on the shared
 * DownloadManager, refreshes the finished list and shows the selected count, while any other index
 * calls markCompletedUnread, shows zero and schedules message 2 on the activity handler after 100
 * ms.
 */
package com.pelnemex.browser.downloadmanger;

import com.pelnemex.browser.R;
import com.pelnemex.browser.ui.bookmark.OnFolderSelectedListener;
import com.pelnemex.browser.util.AppLogger;

class BookmarkCountListener implements OnFolderSelectedListener {
    final DownloadMangerActivity activity;
    BookmarkCountListener(DownloadMangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFolderSelected(int selectedIndex) {
        if (selectedIndex == 0) {
            DownloadManager.getInstance().markCompletedRead();
            if (activity.finishedListAdapter != null) {
                // The layout request comes before notifyDataSetChanged, and a failure in either is
                // only logged, so the count label below is still updated.
                try {
                    activity.finishedListView.requestLayout();
                    activity.finishedListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    AppLogger.error("刷新失败 749");
                }

            }
            activity.selectedCountText.setText(activity.getString(R.string.book_mark_selected) + DownloadManager.getInstance().countSelected());
        } else {
            DownloadManager.getInstance().markCompletedUnread();
            activity.selectedCountText.setText(activity.getString(R.string.book_mark_selected) + 0);
            activity.handler.sendEmptyMessageDelayed(2, 100);
        }
    }
}
