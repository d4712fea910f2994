/*
 * Connects the certificate-warning dialog's two buttons to the WebView's SSL handler: cancel stops
 * the page load, and confirm continues it despite the certificate error.
 */
package com.pelnemex.browser.fragment.main.web;

import android.webkit.SslErrorHandler;

import com.pelnemex.browser.ui.dialog.ActionCallback;

class SslDialogCallback implements ActionCallback {
    final SslErrorHandler sslHandler;
    final MyWebViewClient webClient;

    SslDialogCallback(MyWebViewClient client, SslErrorHandler handler) {
        this.webClient = client;
        this.sslHandler = handler;
    }

    @Override
    public void onCancel() {
        this.sslHandler.cancel();
    }

    @Override
    public void onConfirm() {
        this.sslHandler.proceed();
    }
}
