/*
 * Confirms a JavaScript prompt with the text typed into the dialog, so the page's prompt() call
 * receives that string.
 */
package com.pelnemex.browser.fragment.main.web;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.pelnemex.browser.R;

class PromptConfirmListener implements DialogInterface.OnClickListener {
    final MyWebChromeClient chromeClient;
    final View view;
    final JsPromptResult promptResult;

    PromptConfirmListener(MyWebChromeClient client, View view, JsPromptResult result) {
        this.chromeClient = client;
        this.view = view;
        this.promptResult = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The EditText is looked up in the dialog view at click time, so the value is whatever is
        // typed when the button is pressed.
        String str = ((EditText)this.view.findViewById(R.id.jsDialog_prompt_et)).getText().toString();
        this.promptResult.confirm(str);
    }
}
