/*
 * Posted by notifyVideoEnd to the fragment's handler; it only calls onHideCustomView, which does
 * nothing when no custom view is shown.
 */
package com.pelnemex.browser.fragment.main.web;

/**
 * Leaves fullscreen video on the main looper, for the end notice that the page script sends from
 * the WebView's JavaScript thread.
 */
class HideCustomViewTask implements Runnable {
    final MyWebChromeClient client;

    HideCustomViewTask(MyWebChromeClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.onHideCustomView();
    }
}
