/*
 * Callback with two actions, invoked by the confirm dialog's two buttons.
 */
package com.pelnemex.browser.ui.dialog;

public interface ActionCallback {

    void onConfirm();

    void onCancel();
}
