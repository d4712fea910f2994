/*
 * Two-button callback for UpdateDialog: onConfirm on OK, onCancel on cancel.
 */
package com.pelnemex.browser.net.update;

public interface UpdateListener {
    void onConfirm();

    void onCancel();
}
