/*
 * Single-method callback that delivers an integer result code with an untyped data object.
 */
package com.pelnemex.browser.activity.main.callback;

public interface ResultCallback {
    void onResult(int resultCode, Object data);
}
