/*
 * Key handler for the edit dialog that treats Back like the delete icon, reporting the field's
 * text through onThirdText and closing the dialog.
 */
package com.pelnemex.browser.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

final class TextKeyListener implements DialogInterface.OnKeyListener {
    final TextInputCallback callback;
    final EditText inputText;
    final Dialog dialog;

    TextKeyListener(TextInputCallback callback, EditText inputText,
            Dialog dialog) {
        this.callback = callback;
        this.inputText = inputText;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down of Back is consumed, and returning true skips the default cancel.
        // Every other key or action returns false for normal handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK) {
            callback.onThirdText(inputText.getText().toString());
            // this.dialog is the stored Dialog, because the dialog parameter shadows the field's
            // name.
            this.dialog.dismiss();
            return true;
        }
        return false;
    }
}
