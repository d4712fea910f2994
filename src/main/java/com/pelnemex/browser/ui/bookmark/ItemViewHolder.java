/*
 * Caches one popup row's icon and label views for reuse by BookMarkMenuAdapter.getView.
 */
package com.pelnemex.browser.ui.bookmark;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    ImageView icon;
    TextView label;
    final BookMarkMenuAdapter owner;

    ItemViewHolder(BookMarkMenuAdapter adapter) {
        this.owner = adapter;
    }
}
