/*
 * Turns a fling on the picture into showPrevious or showNext on the activity.
 */
package com.pelnemex.browser;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PictureGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PictureActivity activity;

    PictureGestureListener(PictureActivity a) {
        super();
        activity = a;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Get swipe delta value in x axis.
        float deltaX = e1.getX() - e2.getX();
        // Get swipe delta value in y axis.
        float deltaY = e1.getY() - e2.getY();
        float deltaXAbs = Math.abs(deltaX);
        float deltaYAbs = Math.abs(deltaY);

        // Only the x order of the two events decides. A fling ending right of its start shows the
        // previous image. Any other fling, including a vertical one or one with equal x, shows the
        // next.
        if (e1.getX() < e2.getX()) {
            activity.showPrevious();
        } else {
            activity.showNext();
        }
        // Returning true marks each fling as consumed.
        return true;
    }
}
