/*
 * OK-button handler for UpdateDialog. It calls the listener's onConfirm, which may start a
 * download, and only then dismisses the dialog.
 */
package com.pelnemex.browser.net.update;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    ConfirmClickListener(UpdateListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.onConfirm();
        dialog.dismiss();
    }

    final UpdateListener listener;
    final AlertDialog dialog;

}
