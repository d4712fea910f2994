/*
 * Opens a tapped completed download, mapping position i to size - i - 1, so position 0 of 4
 * records fetches item 3 from taskListAdapter for DownloadManager.openDownloadedFile.
 */
package com.pelnemex.browser.downloadmanger;

import android.view.View;
import android.widget.AdapterView;

/**
 * 打开已下载文件
 *
 */
class ItemOpenListener implements AdapterView.OnItemClickListener {
    final DownloadMangerActivity activity;

    ItemOpenListener(DownloadMangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        DownloadManager.openDownloadedFile(activity,
                (DownloadInfo) activity.taskListAdapter.getItem((DownloadManager.getInstance().getRecordInfo().getCompletedList().size() - i) - 1));
    }
}
