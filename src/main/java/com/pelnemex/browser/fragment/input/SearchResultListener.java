/*
 * Connects the child SearchMainFragment to the host: bookmark and URL picks become URLs sent
 * through searchListener, and a refresh request goes to AppDataManager.
 */
package com.pelnemex.browser.fragment.input;

import com.pelnemex.browser.activity.main.data.AppDataManager;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.ui.searchmodelview.SearchCallback;
import com.pelnemex.browser.util.StringUtils;

class SearchResultListener implements SearchCallback {
    final InputFragment fragment;

    SearchResultListener(InputFragment inputfragment) {
        this.fragment = inputfragment;
    }

    @Override
    public void onBookmarkSelected(BrowserItem item) {
        // The bookmark's icon field is the text turned into a URL, and it uses engine 0 rather
        // than the fragment's corpusId.
        String _url = item.getIcon();
        _url = StringUtils.buildSearchUrl(fragment.getContext(), _url, 0);
        fragment.searchListener.onResult(1, _url);
    }

    @Override
    public void onUrlSelected(String url) {
        url = StringUtils.buildSearchUrl(fragment.getContext(), url, 0);
        // URL picks are reported under code 4101, while bookmark picks use code 1.
        fragment.searchListener.onResult(4101, url);
    }

    @Override
    public void onRefresh() {
        AppDataManager.getInstance().refresh();
    }
}
