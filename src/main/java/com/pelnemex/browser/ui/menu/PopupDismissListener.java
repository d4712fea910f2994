/*
 * Callback that UUPopupWindow.removePopupView invokes once when it takes the popup window down.
 */
package com.pelnemex.browser.ui.menu;

/**
 * dismiss事件监听
 */
public interface PopupDismissListener {
    void onDismiss();
}
