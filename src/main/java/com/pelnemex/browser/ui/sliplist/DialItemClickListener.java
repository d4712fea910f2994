/*
 * Turns a tap on the phone page's grouped list into a dialer launch for that row's code, and
 * ignores header rows.
 */
package com.pelnemex.browser.ui.sliplist;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.model.ServiceCategory;

class DialItemClickListener implements AdapterView.OnItemClickListener{

    final RecommendationActivity activity;

    DialItemClickListener(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the grouped adapter's flattened list, so header rows count as positions
        // too. The empty-string concatenation turns the code into the text that follows tel:.
        ServiceCategory category = (ServiceCategory) activity.groupedAdapter.getItem(position);
        // Header rows (level -1) are not dialable
        if (category.getLevel() != -1) {
            activity.dialNumber("" + category.getCode());
        }
    }
}
