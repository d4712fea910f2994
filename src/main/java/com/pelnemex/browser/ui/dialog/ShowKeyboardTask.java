/*
 * One-shot TimerTask that gets the InputMethodManager from the field's context and asks it, with
 * no flags, to show the soft keyboard for that field. It runs on the scheduling Timer's thread.
 */
package com.pelnemex.browser.ui.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
    final EditText inputText;

    ShowKeyboardTask(final EditText inputText) {
        this.inputText = inputText;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) inputText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputText, 0);
    }
}
