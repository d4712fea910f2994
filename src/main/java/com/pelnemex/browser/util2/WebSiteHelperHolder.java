/*
 * Holds the single WebSiteHelper that getInstance returns, created once when this class is first
 * initialised.
 */
package com.pelnemex.browser.util2;

class WebSiteHelperHolder {

    public static final WebSiteHelper instance = new WebSiteHelper();
}
