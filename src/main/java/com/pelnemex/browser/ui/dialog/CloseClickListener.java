/*
 * Button handler that calls onConfirm on a DialogCallback and then dismisses the dialog. Unlike
 * the ActionCallback listeners, it requires a non-null callback.
 */
package com.pelnemex.browser.ui.dialog;

import android.app.Dialog;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final DialogCallback callback;
    final Dialog dialog;

    CloseClickListener(DialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.onConfirm();
        dialog.dismiss();
    }
}
