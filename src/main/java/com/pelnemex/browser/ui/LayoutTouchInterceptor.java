/*
 * A callback that MyControlTouchLayout asks whenever it must decide about taking a touch.
 */
package com.pelnemex.browser.ui;

/**
 * Decides for MyControlTouchLayout whether the layout takes a touch event away from its children.
 */
public interface LayoutTouchInterceptor {
    boolean intercept();
}
