/*
 * Holds the owner's animating flag true while the panel-closing animation runs, so that
 * TopTouchListener ignores new touch-downs until that animation ends.
 */
package com.pelnemex.browser.ui.mainview;

import android.view.animation.Animation;

class AnimatingListener implements Animation.AnimationListener {
    final MainViewLayout owner;

    AnimatingListener(MainViewLayout tv) {
        this.owner=tv;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.animating.set(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.animating.set(false);
    }
}
