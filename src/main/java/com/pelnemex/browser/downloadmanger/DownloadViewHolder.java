package com.pelnemex.browser.downloadmanger;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views for CompletedDownloadListAdapter and is stored as the row's tag.
 */
class DownloadViewHolder {
    final CompletedDownloadListAdapter adapter;
    TextView title;
    TextView subtitle;
    View checkContainer;
    ImageView checkIcon;

    DownloadViewHolder(CompletedDownloadListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
