/*
 * Receives the input dialog's text from its positive and negative buttons. The boolean return
 * decides whether the negative button closes the dialog.
 */
package com.pelnemex.browser.ui.dialog;

public interface ValidatedInputCallback {
    void onInputConfirm(String input);

    boolean onInputValidate(String input);
}
