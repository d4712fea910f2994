/*
 * Only once the tab animation ends, marks the tab for tabIndex as selected and the other as not;
 * the start and repeat callbacks do nothing.
 */
package com.pelnemex.browser.ui.bookmark;

import android.view.animation.Animation;

/**
 * TabSwitchAnimationListener - handles tab highlighting when animation ends.
 */
class TabSwitchAnimationListener implements Animation.AnimationListener {
    private final BookMarkActivity activity;
    private final int tabIndex;

    TabSwitchAnimationListener(BookMarkActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Index 0 highlights the bookmark tab and index 1 the history tab; any other index leaves
        // both unchanged.
        switch (tabIndex) {
            case 0:
                activity.bookmarkTab.setSelected(true);
                activity.historyTab.setSelected(false);
                break;
            case 1:
                activity.bookmarkTab.setSelected(false);
                activity.historyTab.setSelected(true);
                break;
            default:
                break;
        }
    }
}
