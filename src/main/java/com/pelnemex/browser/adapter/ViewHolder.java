/*
 * Caches one row's child views so that getView reaches them through the row's tag without repeated
 * lookups.
 */
package com.pelnemex.browser.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    ImageView thumbnail;
    ImageView icon;
    RelativeLayout container;
    TextView title;
    final NavScreenAdapter outer;

    ViewHolder(NavScreenAdapter outer) {
        this.outer = outer;
    }
}
