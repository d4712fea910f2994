/*
 * Runs after the delayed post in WebCallbackListener: gives the sibling tab the created web view,
 * sets its view state to 2 and reports it as loading.
 */
package com.pelnemex.browser.fragment.main;

class WebViewAttachTask implements Runnable {
    final WebCallbackListener listener;

    WebViewAttachTask(WebCallbackListener listener){
        this.listener=listener;
    }

    @Override
    public void run() {
        listener.fragment.siblingTab.setWebView(listener.fragment.webView);
        listener.fragment.siblingTab.setViewState(2);
        listener.fragment.siblingTab.notifyActivity(true);

    }
}
