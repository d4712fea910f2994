/*
 * Click listener with an empty onClick, used for the external-app warning dialog's OK button so
 * that pressing it just closes the dialog.
 */
package com.pelnemex.browser.fragment.main.web;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final MyWebViewClient webClient;

    NoOpDialogListener(MyWebViewClient client) {
        this.webClient = client;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
