/*
 * Toggles SecBookMarkActivity between its bookmark container and its tab container when a slide
 * animation finishes, showing one container and hiding the other.
 */
package com.pelnemex.browser.ui.bookmark;

import android.view.View;
import android.view.animation.Animation;

class AnimationSwitchListener implements Animation.AnimationListener {

    final SecBookMarkActivity activity;

    AnimationSwitchListener(SecBookMarkActivity activity) {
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
        // The check compares references, so only the activity's own two animation instances cause
        // a switch. Any other animation ends with no change.
        if (animation == activity.slideInAnimation) {
            activity.bookMarkContainer.setVisibility(View.VISIBLE);
            activity.tabContainer.setVisibility(View.GONE);
        } else if (animation == activity.slideOutAnimation) {
            activity.bookMarkContainer.setVisibility(View.GONE);
            activity.tabContainer.setVisibility(View.VISIBLE);
        }
    }
}
