/*
 * Forwards the search pages' three callbacks to SearchMainFragment's own listener when one is set.
 */
package com.pelnemex.browser.fragment.search;

import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.ui.searchmodelview.SearchCallback;

class SearchMainListener implements SearchCallback {
    final SearchMainFragment fragment;

    SearchMainListener(SearchMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBookmarkSelected(BrowserItem item) {
        if (fragment.listener != null) {
            fragment.listener.onBookmarkSelected(item);
        }
    }

    @Override
    public void onRefresh() {
        if (fragment.listener != null) {
            fragment.listener.onRefresh();
        }
        // refreshHotWeb runs on every refresh, even when no listener is set.
        fragment.refreshHotWeb();
    }

    @Override
    public void onUrlSelected(String url) {
        if (fragment.listener != null) {
            fragment.listener.onUrlSelected(url);
        }
    }
}
