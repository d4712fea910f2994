/*
 * Opens a history entry on tap: groupPosition picks a SearchCategory from the view's groups and
 * childPosition picks its item, which goes to the view's listener just as a chosen bookmark does.
 * Returning true marks the click as handled.
 */
package com.pelnemex.browser.ui.searchmodelview;

import android.view.View;
import android.widget.ExpandableListView;

import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.model.SearchCategory;

import java.util.List;

class HistoryChildClickListener implements ExpandableListView.OnChildClickListener {
    final SearchHistoryView historyView;
    HistoryChildClickListener(SearchHistoryView historyView) {
        this.historyView = historyView;
    }
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        SearchCategory searchCategory = (SearchCategory) historyView.groups.get(groupPosition);
        List<BrowserItem> items = searchCategory.getItems();
        historyView.listener.onBookmarkSelected(items.get(childPosition));
        return true;
    }
}
