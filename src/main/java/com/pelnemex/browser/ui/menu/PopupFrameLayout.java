/*
 * Wraps the popup content whenever a background drawable is set, and supplies the popup's touch
 * and accessibility behaviour. A touch interceptor sees each event first, touches outside the
 * frame dismiss the popup, and accessibility events are sent from the content view instead of the
 * frame.
 */
package com.pelnemex.browser.ui.menu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Background container that wraps the popup's content view.
 */
class PopupFrameLayout extends FrameLayout {
    final UUPopupWindow popupWindow;

    public PopupFrameLayout(UUPopupWindow popupWindow, Context context) {
        super(context);
        this.popupWindow = popupWindow;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] ret;
        // When the popup sits above its anchor, one extra state slot is reserved and
        // UUPopupWindow.EMPTY_STATE_SET is merged in. setAboveAnchor reaches this method through
        // refreshDrawableState.
        if (popupWindow.aboveAnchor) {
            ret = super.onCreateDrawableState(extraSpace + 1);
            View.mergeDrawableStates(ret, UUPopupWindow.EMPTY_STATE_SET);
        } else {
            ret = super.onCreateDrawableState(extraSpace);
        }
        return ret;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the interceptor returns true, the event is consumed here and never reaches the
        // content view.
        return popupWindow.touchInterceptor != null && popupWindow.touchInterceptor.onTouch(this, ev) ? true : super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // This method runs only when no child consumed the event. Example: on a frame 390 px wide,
        // an ACTION_DOWN at x 400 dismisses the popup. ACTION_OUTSIDE arrives only when the window
        // has FLAG_WATCH_OUTSIDE_TOUCH, which computeFlags sets when outsideTouchable is true.
        if ((ev.getAction() == MotionEvent.ACTION_DOWN)
                && ((x < 0) || (x >= getWidth()) || (y < 0) || (y >= getHeight()))) {
            popupWindow.dismiss();
        } else if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popupWindow.dismiss();
        } else {
            return super.onTouchEvent(ev);
        }
        return true;
    }

    @Override
    public void sendAccessibilityEvent(int eventType) {
        if (popupWindow.contentView != null) {
            popupWindow.contentView.sendAccessibilityEvent(eventType);
        } else {
            super.sendAccessibilityEvent(eventType);
        }
    }
}
