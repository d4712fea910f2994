/*
 * An ImageButton that drops every request to enter the pressed state on API levels below 16.
 * Requests to leave it always pass through, so the drawable never shows its pressed look there.
 */
package com.pelnemex.browser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * an image button that doesn't change the drawable's state when pressed if pre jelly_bean (api 16)
 */
public class GalleryButton extends ImageButton {

    /**
     * Evaluated once when the class loads, so each call costs only a field read.
     */
    private static final boolean isPreJellyBean = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN;
    public GalleryButton(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public GalleryButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (isPreJellyBean) {
            if (pressed) {
                return; // never change the present state
            }
        }
        // A release always reaches the superclass, and on API 16 and above so does every press.
        super.setPressed(pressed);
    }

}
