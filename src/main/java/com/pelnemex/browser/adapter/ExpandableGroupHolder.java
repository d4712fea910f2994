/*
 * Holds the title and arrow views of one history group row, plus the adapter that owns it.
 */
package com.pelnemex.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ExpandableGroupHolder{
    TextView title;
    ImageView arrow;
    final ExpandableHistoryAdapter owner;

    ExpandableGroupHolder(ExpandableHistoryAdapter expandableHistoryAdapter) {
        owner = expandableHistoryAdapter;
    }
}
