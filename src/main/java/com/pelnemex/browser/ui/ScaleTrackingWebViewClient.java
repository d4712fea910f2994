/*
 * WebViewClient that copies each new zoom scale into the FixedWebView's scale field after the
 * default handling runs.
 */
package com.pelnemex.browser.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ScaleTrackingWebViewClient extends WebViewClient {
	final FixedWebView webView;

	ScaleTrackingWebViewClient(FixedWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale,
			float newScale) {
		super.onScaleChanged(view, oldScale, newScale);
		this.webView.scale = newScale;
	}
}
