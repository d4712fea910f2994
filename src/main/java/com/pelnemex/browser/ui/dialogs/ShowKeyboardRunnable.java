/*
 * Posted 200 ms after AddBookmarkDialog binds its views. Asks the input method to show the
 * keyboard for the name field, using the context of that field's view.
 */
package com.pelnemex.browser.ui.dialogs;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    ShowKeyboardRunnable(AddBookmarkDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void run() {
        final InputMethodManager inputMethodManager =
                (InputMethodManager) dialog.nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(dialog.nameEdit, 0);
    }

    final AddBookmarkDialog dialog;
}
