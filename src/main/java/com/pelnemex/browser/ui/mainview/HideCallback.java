/*
 * Notified by MainViewLayout.hideBottomPanel just before the closing animation starts.
 */
package com.pelnemex.browser.ui.mainview;

public interface HideCallback {
    void onHide();
}
