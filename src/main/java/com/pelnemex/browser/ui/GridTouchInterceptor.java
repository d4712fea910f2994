/*
 * A callback that MyControlTouchGridView asks whenever it must decide about taking a touch.
 */
package com.pelnemex.browser.ui;

/**
 * Decides for MyControlTouchGridView whether the grid takes a touch event away from its children.
 */
public interface GridTouchInterceptor {
    boolean shouldInterceptTouch();
}
