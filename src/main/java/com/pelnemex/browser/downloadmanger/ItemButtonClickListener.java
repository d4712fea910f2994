/*
 * Toggles a row's task: a task whose status is 16 is handed back to DownloadManager.addDownload,
 * any other task is set to status 16. The list is not redrawn here.
 */
package com.pelnemex.browser.downloadmanger;

import android.view.View;

class ItemButtonClickListener implements View.OnClickListener {

    final DownloadListAdapter adapter;
    final DownloadInfo task;

    ItemButtonClickListener(DownloadListAdapter adapter, DownloadInfo task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        if (task.getStatus() == 16) {
            DownloadManager.getInstance().addDownload(task);
        } else {
            task.setStatus(16);
        }
    }
}
