/*
 * Confirms a JavaScript alert's JsResult when its dialog button is pressed, so the page's waiting
 * script resumes; the button index is not checked.
 */
package com.pelnemex.browser.fragment.main.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {
    final MyWebChromeClient client;
    final JsResult result;

    JsAlertOkListener(MyWebChromeClient client, JsResult result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
