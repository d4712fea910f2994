/*
 * Animation listener bound to one BookMarkActivity that reacts only when an animation ends. It
 * compares the finished animation by identity with the activity's pushOutAnimation, so any other
 * animation given this listener ends with no effect.
 */
package com.pelnemex.browser.ui.bookmark;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the add panel's slides in BookMarkActivity. The panel is shown before its slide-in starts,
 * so only the end of the slide-out has work to do: it hides the panel.
 */
class AnimationStateListener implements Animation.AnimationListener {

    final BookMarkActivity activity;

    AnimationStateListener(BookMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == activity.pushOutAnimation) {
            // GONE rather than INVISIBLE, so the hidden panel also stops taking layout space.
            activity.addPanel.setVisibility(View.GONE);
        }
    }
}
