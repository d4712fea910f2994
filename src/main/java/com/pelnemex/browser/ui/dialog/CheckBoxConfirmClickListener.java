/*
 * Button handler for the check dialog. It passes the checkbox's current selected state to
 * onSecondChecked and then dismisses the dialog. The callback must be non-null because it is
 * called without a check.
 */
package com.pelnemex.browser.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

final class CheckBoxConfirmClickListener implements View.OnClickListener {
    final CheckCallback callback;
    final ImageView checkBox;
    final Dialog dialog;

    CheckBoxConfirmClickListener(CheckCallback callback, ImageView checkBox,
            Dialog dialog) {
        this.callback = callback;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.onSecondChecked(checkBox.isSelected());
        dialog.dismiss();
    }
}
