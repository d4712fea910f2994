/*
 * Caches the single text view of a category row so it can be reused across binds.
 */
package com.pelnemex.browser.adapter;

import android.widget.TextView;

class CategoryItemHolder {
    final CategoryListAdapter adapter;
    TextView textView;

    CategoryItemHolder(CategoryListAdapter adapter) {
        this.adapter = adapter;
    }
}
