/*
 * Caches the label text view of a string row for StringArrayAdapter.
 */
package com.pelnemex.browser.adapter;

import android.widget.TextView;

class StringItemHolder {
    final StringArrayAdapter adapter;
    TextView labelView;

    StringItemHolder(StringArrayAdapter adapter) {
        this.adapter = adapter;
    }
}
