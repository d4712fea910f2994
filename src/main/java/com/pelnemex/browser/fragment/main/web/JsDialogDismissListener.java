/*
 * Settles a JavaScript dialog's result when the dialog is cancelled rather than answered.
 * MyWebChromeClient attaches an instance to each confirm and prompt dialog.
 */
package com.pelnemex.browser.fragment.main.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Covers back-press or outside-touch cancelling of a confirm or prompt dialog, so the page's
 * confirm() returns false and prompt() null rather than waiting.
 */
class JsDialogDismissListener implements DialogInterface.OnCancelListener {
    final MyWebChromeClient client;
    final JsResult result;

    JsDialogDismissListener(MyWebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // JsPromptResult extends JsResult, so the same listener serves both kinds of dialog.
        this.result.cancel();
    }
}
