/*
 * Confirms a JavaScript confirm dialog's JsResult, so the page's confirm() call returns true; the
 * pressed button index is not checked.
 */
package com.pelnemex.browser.fragment.main.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final MyWebChromeClient client;
    final JsResult result;

    JsConfirmOkListener(MyWebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
