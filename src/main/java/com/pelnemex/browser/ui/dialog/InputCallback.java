/*
 * Receives the menu dialog's two text fields and the popup's selected index.
 */
package com.pelnemex.browser.ui.dialog;

public interface InputCallback {
    void onMenuConfirm(String url, String title, int selectIndex);

    boolean onMenuValidate(String url, String title, int selectIndex);
}
