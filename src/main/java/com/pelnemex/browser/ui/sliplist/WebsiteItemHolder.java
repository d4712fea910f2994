/*
 * Caches the title, detail and header-area views of one website row, along with the adapter that
 * created it.
 */
package com.pelnemex.browser.ui.sliplist;

import android.view.View;
import android.widget.TextView;

class WebsiteItemHolder {

    final WebsiteListAdapter owner;
    TextView titleView;
    TextView detailView;
    View dividerView;

    WebsiteItemHolder(WebsiteListAdapter owner) {
        this.owner = owner;
    }
}
