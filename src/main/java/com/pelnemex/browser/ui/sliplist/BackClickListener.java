/*
 * Closes the recommendation screen when the back button is tapped, and the activity's finish
 * override then opens the local search screen.
 */
package com.pelnemex.browser.ui.sliplist;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final RecommendationActivity activity;

    BackClickListener(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
