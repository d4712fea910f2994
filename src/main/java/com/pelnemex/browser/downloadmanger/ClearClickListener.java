/*
 * On click, calls resumeAllTasks on the shared DownloadManager, then has the download list adapter
 * redraw with the changed task states.
 */
package com.pelnemex.browser.downloadmanger;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final DownloadMangerActivity activity;
    ClearClickListener(DownloadMangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DownloadManager.getInstance().resumeAllTasks();
        activity.downloadListAdapter.notifyDataSetChanged();
    }
}
