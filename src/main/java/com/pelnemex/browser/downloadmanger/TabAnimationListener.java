/*
 * When the animation it listens to ends, marks the tab text matching tabIndex as selected and the
 * other one as not selected. Index 0 selects the first tab, 1 the second, and any other index
 * changes nothing; start and repeat events are ignored.
 */
package com.pelnemex.browser.downloadmanger;

import android.view.animation.Animation;

class TabAnimationListener implements Animation.AnimationListener {
    final DownloadMangerActivity activity;
    final int tabIndex;

    TabAnimationListener(DownloadMangerActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (tabIndex) {
            case 0:
                activity.tabOneText.setSelected(true);
                activity.tabTwoText.setSelected(false);
                break;

            case 1:
                activity.tabOneText.setSelected(false);
                activity.tabTwoText.setSelected(true);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
