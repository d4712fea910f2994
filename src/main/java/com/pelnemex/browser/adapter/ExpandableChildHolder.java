/*
 * Caches the icon, title and subtitle views of one history child row and is stored as that row's
 * tag.
 */
package com.pelnemex.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ExpandableChildHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    final ExpandableHistoryAdapter owner;

    ExpandableChildHolder(ExpandableHistoryAdapter expandableHistoryAdapter) {
        owner = expandableHistoryAdapter;
    }
}
