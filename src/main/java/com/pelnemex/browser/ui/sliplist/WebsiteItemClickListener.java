/*
 * Opens the tapped website row in the browser's main screen.
 */
package com.pelnemex.browser.ui.sliplist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.MainFragmentActivity;
import com.pelnemex.browser.model.HistoryItem;

class WebsiteItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendationActivity activity;

    WebsiteItemClickListener(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight into the website adapter's list, and the item's image-url value
        // is sent as the address.
        HistoryItem item = (HistoryItem) activity.websiteAdapter.getItem(position);
        // The browser's main screen opens the address from the "url" extra.
        Intent intent = new Intent(activity, MainFragmentActivity.class);
        intent.putExtra("url", item.getImageUrl());
        activity.startActivity(intent);
    }
}
