/*
 * Recolors the tabs once the indicator slide ends, for page changes that came from swiping.
 */
package com.pelnemex.browser.ui.sliplist;

import android.graphics.Color;
import android.view.animation.Animation;

class TabColorAnimationListener implements Animation.AnimationListener {

    final RecommendationActivity activity;
    final int tabIndex;

    /**
     * number is the page the indicator is moving to, and it decides which tab gets the highlight.
     */
    TabColorAnimationListener(RecommendationActivity activity, int number) {
        this.activity = activity;
        this.tabIndex = number;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The target tab takes the highlight color and the other two take the gray. An index
        // outside 0 to 2 leaves the colors unchanged.
        switch (tabIndex) {
            case 0:
                activity.phoneTab.setTextColor(Color.rgb(69, 187, 230));
                activity.urlTab.setTextColor(Color.rgb(80, 80, 80));
                activity.settingsTab.setTextColor(Color.rgb(80, 80, 80));
                break;
            case 1:
                activity.urlTab.setTextColor(Color.rgb(69, 187, 230));
                activity.phoneTab.setTextColor(Color.rgb(80, 80, 80));
                activity.settingsTab.setTextColor(Color.rgb(80, 80, 80));
                break;
            case 2:
                activity.settingsTab.setTextColor(Color.rgb(69, 187, 230));
                activity.urlTab.setTextColor(Color.rgb(80, 80, 80));
                activity.phoneTab.setTextColor(Color.rgb(80, 80, 80));
                break;
            default:
                break;
        }
    }

    /**
     * Only the end of the animation matters here, so start and repeat are ignored.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
