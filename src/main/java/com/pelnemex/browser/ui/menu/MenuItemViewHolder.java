/*
 * Caches a menu row's icon, title and container views so MenuAdapter.getView looks them up only
 * once per inflated row.
 */
package com.pelnemex.browser.ui.menu;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MenuItemViewHolder {
    final MenuAdapter adapter;

    ImageView icon;
    TextView title;
    RelativeLayout container;

    MenuItemViewHolder(MenuAdapter adapter) {
        this.adapter = adapter;
    }

}
