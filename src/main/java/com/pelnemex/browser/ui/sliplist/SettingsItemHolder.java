/*
 * Caches the title, detail and header-area views of one settings row, along with the adapter that
 * created it.
 */
package com.pelnemex.browser.ui.sliplist;

import android.view.View;
import android.widget.TextView;

class SettingsItemHolder {

    final SettingsListAdapter owner;
    TextView titleView;
    TextView detailView;
    View dividerView;

    SettingsItemHolder(SettingsListAdapter owner) {
        this.owner = owner;
    }
}
