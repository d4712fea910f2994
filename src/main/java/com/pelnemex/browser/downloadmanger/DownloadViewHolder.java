package com.pelnemex.browser.downloadmanger;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's views for DownloadListAdapter2 and is stored as the row's tag.
 */
class DownloadViewHolder {
    final DownloadListAdapter2 adapter;
    TextView title;
    TextView subtitle;
    View checkContainer;
    ImageView checkIcon;

    DownloadViewHolder(DownloadListAdapter2 adapter) {
        super();
        this.adapter = adapter;
    }
}
