/*
 * Holds the views of one DownloadSimpleAdapter row, kept as the row's tag so a recycled row skips
 * the view lookups.
 */
package com.pelnemex.browser.downloadmanger;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DownloadSimpleViewHolder {

    final DownloadSimpleAdapter adapter;
    TextView title;
    TextView subtitle;
    View checkContainer;
    ImageView checkIcon;

    DownloadSimpleViewHolder(DownloadSimpleAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
