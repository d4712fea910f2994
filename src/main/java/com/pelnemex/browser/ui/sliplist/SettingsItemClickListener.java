/*
 * Opens a system settings screen for a tapped row on the settings page, using the row item's
 * image-url value as the settings class name.
 */
package com.pelnemex.browser.ui.sliplist;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.model.HistoryItem;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendationActivity activity;

    SettingsItemClickListener(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight into the settings adapter's list, which has no header rows.
        HistoryItem item = (HistoryItem) activity.settingsAdapter.getItem(position);
        activity.openSettingsScreen(item.getImageUrl());
    }
}
