/*
 * Turns off touch-mode focusability on the watched view once it loses focus, so a later tap
 * reaches its click listener instead of only taking focus.
 */
package com.pelnemex.browser.ui.dialog;

import android.view.View;

final class FocusLossListener implements View.OnFocusChangeListener {
    final View inputView;

    FocusLossListener(View inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            inputView.setFocusableInTouchMode(false);
        }
    }
}
