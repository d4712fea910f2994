/*
 * Receives the checkbox state from whichever of the check dialog's two buttons was pressed.
 */
package com.pelnemex.browser.ui.dialog;

public interface CheckCallback {
    void onFirstChecked(boolean checked);

    void onSecondChecked(boolean checked);
}
