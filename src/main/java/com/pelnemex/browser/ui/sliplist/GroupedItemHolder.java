/*
 * Holds the child views of one grouped row, found once at inflation and reused through the row's
 * tag, along with the adapter that made it.
 */
package com.pelnemex.browser.ui.sliplist;

import android.view.View;
import android.widget.TextView;

class GroupedItemHolder {

    final GroupedItemAdapter owner;
    TextView titleView;
    TextView detailView;
    TextView headerTitleView;
    View dividerView;
    View itemContainer;
    View headerContainer;

    GroupedItemHolder(GroupedItemAdapter owner) {
        this.owner = owner;
    }
}
