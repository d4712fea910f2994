/*
 * Callbacks the search views use to report a chosen bookmark, request a refresh or pass a URL.
 */
package com.pelnemex.browser.ui.searchmodelview;

import com.pelnemex.browser.browerdb.model.BrowserItem;

public interface SearchCallback {

	void onBookmarkSelected(BrowserItem item);

	void onRefresh();

	void onUrlSelected(String url);

}
