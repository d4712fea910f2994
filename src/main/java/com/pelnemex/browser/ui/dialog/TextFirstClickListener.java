/*
 * First-button handler for the edit dialog that sends the field's current text to onFirstText and
 * then dismisses the dialog. The callback must be non-null.
 */
package com.pelnemex.browser.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class TextFirstClickListener implements View.OnClickListener {
    final TextInputCallback callback;
    final EditText inputText;
    final Dialog dialog;

    TextFirstClickListener(TextInputCallback callback, EditText inputText,
            Dialog dialog) {
        this.callback = callback;
        this.inputText = inputText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.onFirstText(inputText.getText().toString());
        dialog.dismiss();
    }
}
