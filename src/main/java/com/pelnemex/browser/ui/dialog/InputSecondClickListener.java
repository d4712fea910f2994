/*
 * Negative-button handler for the input dialog. It passes the current text to onInputValidate and
 * dismisses only when that returns true; on false the dialog stays open with the text unchanged.
 */
package com.pelnemex.browser.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class InputSecondClickListener implements View.OnClickListener {
    final ValidatedInputCallback callback;
    final EditText inputText;
    final Dialog dialog;

    InputSecondClickListener(ValidatedInputCallback callback,
            EditText inputText, Dialog dialog) {
        this.callback = callback;
        this.inputText = inputText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (callback.onInputValidate(inputText.getText().toString())) {
            dialog.dismiss();
        }
    }
}
