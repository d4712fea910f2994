/*
 * Posted 200 ms after TextPromptDialog binds its views. Asks for the keyboard on the input field,
 * getting the input method service from the dialog's stored context.
 */
package com.pelnemex.browser.ui.dialogs;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowPromptKeyboardRunnable implements Runnable {

    ShowPromptKeyboardRunnable(TextPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void run() {
        final InputMethodManager inputMethodManager =
                (InputMethodManager) dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(dialog.inputEdit, 0);
    }

    final TextPromptDialog dialog;
}
