/*
 * Receives the edit dialog's text from its first button, its second button, or its delete icon and
 * Back key.
 */
package com.pelnemex.browser.ui.dialog;

public interface TextInputCallback {
    void onFirstText(String text);

    void onSecondText(String text);

    void onThirdText(String text);
}
