/*
 * Button handler that calls onCancel on a DialogCallback, which must be non-null, and then
 * dismisses the dialog.
 */
package com.pelnemex.browser.ui.dialog;

import android.app.Dialog;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final DialogCallback callback;
    final Dialog dialog;

    ConfirmClickListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.onCancel();
        dialog.dismiss();
    }
}
