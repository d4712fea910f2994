/*
 * Clears the owner's isCanTouch flag while a slide animation built by createSlideAnimation runs
 * and sets it again at the end, so that tap-to-close only works after the panel has fully opened.
 */
package com.pelnemex.browser.ui.mainview;

import android.view.animation.Animation;

class CanTouchListener implements Animation.AnimationListener {

    final MainViewLayout owner;
    CanTouchListener(MainViewLayout mainViewLayout) {
        this.owner=mainViewLayout;

    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.isCanTouch.set(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.isCanTouch.set(true);
    }
}
