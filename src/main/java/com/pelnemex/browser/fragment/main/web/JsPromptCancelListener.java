/*
 * Cancels a JavaScript prompt's JsPromptResult, so the page's prompt() call returns null and any
 * typed text is dropped; the button index is not checked.
 */
package com.pelnemex.browser.fragment.main.web;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnClickListener {
    final MyWebChromeClient client;
    final JsPromptResult result;

    JsPromptCancelListener(MyWebChromeClient client, JsPromptResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.cancel();
    }
}
