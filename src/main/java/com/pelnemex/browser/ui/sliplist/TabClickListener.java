/*
 * Maps a tap on one of the three tabs to page 0, 1 or 2 and asks the activity to animate there as
 * a click.
 */
package com.pelnemex.browser.ui.sliplist;

import android.view.View;

import com.pelnemex.browser.R;

class TabClickListener implements View.OnClickListener {

    final RecommendationActivity activity;

    TabClickListener(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap on the tab already showing does nothing, so animateToPage is called only when the
        // page changes. Unknown view ids are ignored.
        switch (v.getId()) {
            case R.id.phone_tab:
                if (activity.currentPage != 0) {
                    activity.animateToPage(0, true);
                }
                break;
            case R.id.url_tab:
                if (activity.currentPage != 1) {
                    activity.animateToPage(1, true);
                }
                break;
            case R.id.setting_tab:
                if (activity.currentPage != 2) {
                    activity.animateToPage(2, true);
                }
                break;
            default:
                break;
        }
    }
}
