/*
 * Callback for the alert dialog's two buttons, one method for each.
 */
package com.pelnemex.browser.ui.dialog;

public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
