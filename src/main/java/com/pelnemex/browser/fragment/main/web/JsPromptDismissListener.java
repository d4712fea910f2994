package com.pelnemex.browser.fragment.main.web;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * Covers back-press or outside-touch cancelling, so the page's prompt() returns null rather than
 * waiting.
 */
class JsPromptDismissListener implements DialogInterface.OnCancelListener {
    final MyWebChromeClient client;
    final JsPromptResult result;

    JsPromptDismissListener(MyWebChromeClient client, JsPromptResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.result.cancel();
    }
}
