/*
 * Button handler that calls onCancel on an optional ActionCallback and then dismisses the dialog;
 * with a null callback it only dismisses.
 */
package com.pelnemex.browser.ui.dialog;

import android.app.Dialog;
import android.view.View;

final class OkClickListener implements View.OnClickListener {
    final ActionCallback callback;
    final Dialog dialog;

    OkClickListener(ActionCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onCancel();
        }
        dialog.dismiss();
    }
}
