/*
 * Listens to the popup's exit animation. It marks the popup as animating when the animation
 * starts; when it ends, it removes the popup view and clears the flag.
 */
package com.pelnemex.browser.ui.menu;

import android.view.animation.Animation;

class PopupAnimationListener implements Animation.AnimationListener {
    final UUPopupWindow popupWindow;

    PopupAnimationListener(UUPopupWindow uuPopupWindow) {
        popupWindow = uuPopupWindow;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        popupWindow.animating = true;

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If dismiss already removed the view, removePopupView returns without doing anything.
        popupWindow.removePopupView();
        popupWindow.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
