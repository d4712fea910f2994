/*
 * Opens a tapped history entry by casting the child at the group and child positions to
 * BrowserItem and passing it to the fragment's listener.
 */
package com.pelnemex.browser.fragment.search;

import android.view.View;
import android.widget.ExpandableListView;

import com.pelnemex.browser.browerdb.model.BrowserItem;

class HistoryChildClickListener implements ExpandableListView.OnChildClickListener {
    final SearchHistoryFragment fragment;

    HistoryChildClickListener(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (fragment.listener != null) {
            fragment.listener.onBookmarkSelected((BrowserItem) fragment.groups.get(groupPosition).getItems().get(childPosition));
        }
        // Returns true even when no listener is set, so the click always counts as handled.
        return true;
    }
}
