/*
 * Starts a download for one video row. A row already marked selected is ignored. Otherwise it
 * shows a toast, marks and redraws the row as selected, and queues a DownloadCheckRunnable on the
 * DownVideo executor.
 */
package com.pelnemex.browser.adapter;

import android.view.View;
import android.widget.Toast;

import com.pelnemex.browser.R;
import com.pelnemex.browser.executor.ExecutorManager;
import com.pelnemex.browser.model.NameValue;

class DownloadClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final int position;

    DownloadClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        // The selected flag keeps a second start from beginning while one is pending.
        if (((NameValue) adapter.items.get(position)).selected) {
            return;
        }
        Toast.makeText(adapter.context, R.string.downloading, Toast.LENGTH_SHORT).show();

        ((NameValue) adapter.items.get(position)).selected = true;
        adapter.notifyDataSetChanged();

        ExecutorManager.getExecutor("DownVideo").execute(new DownloadCheckRunnable(this));
    }
}
