/*
 * Plain holder pairing a FixedWebView with a Context, with no behavior of its own.
 */
package com.pelnemex.browser.ui;

import android.content.Context;

public class WebViewContext
{
  final FixedWebView webView;
  Context context;
  
  WebViewContext(FixedWebView webView, Context context)
  {
    this.webView = webView;
    this.context = context;
  }
}
