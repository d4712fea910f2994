/*
 * Caches one hot-site row's title, subtitle and icon views; set as the row's tag.
 */
package com.pelnemex.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HotWebViewHolder {
    TextView  title;
    TextView  subtitle;
    ImageView icon;

    final HotWebAdapter owner;

    HotWebViewHolder(HotWebAdapter hotWebAdapter) {
        owner = hotWebAdapter;
    }
}
