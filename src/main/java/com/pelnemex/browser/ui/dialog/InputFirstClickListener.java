/*
 * Positive-button handler for the input dialog that hands the field's current text to
 * onInputConfirm and then dismisses the dialog in every case.
 */
package com.pelnemex.browser.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class InputFirstClickListener implements View.OnClickListener {
    final ValidatedInputCallback callback;
    final EditText inputText;
    final Dialog dialog;

    InputFirstClickListener(ValidatedInputCallback callback, EditText inputText,
            Dialog dialog) {
        this.callback = callback;
        this.inputText = inputText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The text is read at click time, so it holds what the user typed rather than the starting
        // value.
        callback.onInputConfirm(inputText.getText().toString());
        dialog.dismiss();
    }
}
