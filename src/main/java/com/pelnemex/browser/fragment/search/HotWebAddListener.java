/*
 * Turns the MainAppItem chosen in a folder dialog into a BrowserItem that carries only that item's
 * getIcon() value. It passes the result to the hot-web fragment's listener, reached through the
 * click listener that created it.
 */
package com.pelnemex.browser.fragment.search;

import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.browerdb.model.MainAppItem;
import com.pelnemex.browser.ui.dialogs.OnBookmarkSelectListener;

class HotWebAddListener implements OnBookmarkSelectListener {
    final HotWebItemClickListener clickListener;

    HotWebAddListener(HotWebItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBookmarkSelected(MainAppItem item) {
        BrowserItem browserItem = new BrowserItem();
        browserItem.setIcon(item.getIcon());
        // Without a listener the choice is dropped.
        if (clickListener.fragment.listener != null) {
            clickListener.fragment.listener.onBookmarkSelected(browserItem);
        }
    }
}
