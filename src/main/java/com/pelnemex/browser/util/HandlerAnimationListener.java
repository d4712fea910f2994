/*
 * Animation listener that acts only when an animation ends, handing a DismissWindowRunnable built
 * from itself to the Handler it was given. That handler's looper decides which thread runs the
 * dismissal.
 */
package com.pelnemex.browser.util;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Ends AnimationUtil's fly-in: when the animation ends it posts DismissWindowRunnable to the handler,
 * which closes the popup holding the flown image.
 */
class HandlerAnimationListener implements Animation.AnimationListener {
    final Handler handler;

    HandlerAnimationListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted rather than run here, so the popup is not removed inside the drawing pass that
        // ends the animation.
        handler.post(new DismissWindowRunnable(this));
    }
}
