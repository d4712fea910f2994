/*
 * Callbacks for MessageDialog's two buttons. Each one fires once per press, before the dialog
 * dismisses.
 */
package com.pelnemex.browser.ui.dialogs;

public interface MessageDialogListener {
    public void onPositive();
    public void onNegative();

}
