/*
 * Wraps the result object from a recommended-site grid in a BrowserItem, with obj.toString() as
 * its getIcon() value, and passes it to the fragment's listener. resultCode is not read.
 */
package com.pelnemex.browser.fragment.search;

import com.pelnemex.browser.activity.main.callback.ResultCallback;
import com.pelnemex.browser.browerdb.model.BrowserItem;

class RecommendItemListener implements ResultCallback {
    final SearchRecommendWebSiteFragment fragment;

    RecommendItemListener(SearchRecommendWebSiteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int resultCode, Object obj) {
        BrowserItem item = new BrowserItem();
        item.setIcon(obj.toString());
        // The fragment's listener must be set through setListener before any tile is tapped.
        fragment.listener.onBookmarkSelected(item);
    }
}
