/*
 * Caches the two stacked icon views and the label of one shortcut cell, so getView can reuse the
 * cell without calling findViewById again.
 */
package com.pelnemex.browser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AppShortcutViewHolder {
    ImageView backgroundIcon;
    ImageView foregroundIcon;
    TextView  label;
    final AppShortcutGridAdapter owner;

    AppShortcutViewHolder(AppShortcutGridAdapter appShortcutGridAdapter) {
        owner = appShortcutGridAdapter;
    }
}
