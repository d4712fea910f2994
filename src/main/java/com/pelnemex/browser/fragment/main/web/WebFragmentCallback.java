/*
 * Lifecycle listener that setWebView registers on every web view; onStart passes false and onStop
 * passes true to WebFragment.setControlsEnabled.
 */
package com.pelnemex.browser.fragment.main.web;

import com.pelnemex.browser.activity.main.callback.LifecycleListener;

class WebFragmentCallback implements LifecycleListener {
    final WebFragment fragment;

    WebFragmentCallback(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStop() {
        this.fragment.setControlsEnabled(true);
    }

    @Override
    public void onStart() {
        this.fragment.setControlsEnabled(false);
    }
}
