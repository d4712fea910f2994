/*
 * A static flag, read and set under the class lock, makes CookieSyncManager creation happen once
 * per process even when several threads call init.
 */
package com.pelnemex.browser.util;

import android.content.Context;
import android.webkit.CookieSyncManager;

/**
 * Process-wide WebView setup, run from each FixedWebView's settings but done only once: creates the
 * CookieSyncManager that persists the WebViews' cookies on older Android versions.
 */
public class WebViewSetup {

    private static boolean initialized = false;

    @SuppressWarnings("deprecation")
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // Set before createInstance, so a call that throws is not retried.
        initialized = true;
        CookieSyncManager.createInstance(context.getApplicationContext());
    }
}
