/*
 * Cancel-button handler for UpdateDialog. It calls the listener's onCancel before dismissing the
 * dialog, so the callback runs while the dialog is still showing.
 */
package com.pelnemex.browser.net.update;

import android.app.AlertDialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    CancelClickListener(UpdateListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.listener.onCancel();
        this.dialog.dismiss();
    }

    final UpdateListener listener;
    final AlertDialog dialog;

}
