/*
 * Delete-icon handler for the edit dialog. It sends the field's current text to onThirdText, the
 * same call the Back key makes, and then dismisses the dialog.
 */
package com.pelnemex.browser.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class TextThirdClickListener implements View.OnClickListener {
    final TextInputCallback callback;
    final EditText inputText;
    final Dialog dialog;

    TextThirdClickListener(TextInputCallback callback, EditText inputText,
            Dialog dialog) {
        this.callback = callback;
        this.inputText = inputText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.onThirdText(inputText.getText().toString());
        dialog.dismiss();
    }
}
