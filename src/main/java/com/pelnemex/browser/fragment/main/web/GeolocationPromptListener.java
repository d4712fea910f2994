/*
 * Answers a page's geolocation permission request from a dialog button and records the origin in
 * one of two AppState collections, depending on the answer.
 */
package com.pelnemex.browser.fragment.main.web;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.pelnemex.browser.util.AppState;

class GeolocationPromptListener implements DialogInterface.OnClickListener {
    final MyWebChromeClient client;
    final GeolocationPermissions.Callback callback;
    final String origin;

    GeolocationPromptListener(final MyWebChromeClient client, final GeolocationPermissions.Callback callback, final String origin) {
        this.client = client;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE. Passing false as retain
        // means the WebView does not keep the decision. Any other button leaves the callback
        // unanswered.
        if (-1 == which) {
            this.callback.invoke(this.origin, true, false);
            AppState.pendingDownloads.add(this.origin);
        } else if (-2 == which) {
            this.callback.invoke(this.origin, false, false);
            AppState.completedDownloads.add(this.origin);
        }

    }
}
