/*
 * Handles a tap on a category row: it logs the SiteLink's URL, passes it to the adapter's
 * controller with code 1, then turns that row's text grey.
 */
package com.pelnemex.browser.adapter;

import android.view.View;

import com.pelnemex.browser.R;
import com.pelnemex.browser.model.SiteLink;
import com.pelnemex.browser.util.AppLogger;

class CategoryClickListener implements View.OnClickListener {
    final CategoryListAdapter adapter;
    final int position;
    final CategoryItemHolder holder;

    CategoryClickListener(CategoryListAdapter adapter, int position, CategoryItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public void onClick(View view) {

        AppLogger.info(((SiteLink) adapter.items.get(position)).getUrl() + "---------------");

        adapter.controller.onResult(1, ((SiteLink) adapter.items.get(position)).getUrl());

        // The grey stays on the holder's view until the adapter next binds that row and restores
        // its colors.
        holder.textView.setTextColor(adapter.context.getResources().getColor(R.color.font_gray));
    }
}
