/*
 * Forwards each animation callback to the wrapped listener and skips the call when that listener
 * is null. Callers of startAnimationSet can therefore pass null instead of writing empty
 * callbacks.
 */
package com.pelnemex.browser.util;

import android.view.animation.Animation;

final class AnimationListenerWrapper implements Animation.AnimationListener {
    final Animation.AnimationListener listener;
    AnimationListenerWrapper(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (listener != null) {
            listener.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (listener != null) {
            listener.onAnimationRepeat(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
    }
}
