/*
 * Opens the record menu on a long-pressed history row. The group and child indices come from tags
 * stored on the row view under the title and subtitle text view ids, not from the flat position
 * the list passes in. The chosen BrowserItem and the view's handler are handed to PopupMenus.
 */
package com.pelnemex.browser.ui.searchmodelview;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.model.SearchCategory;
import com.pelnemex.browser.util.PopupMenus;

import java.util.List;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SearchHistoryView historyView;
    HistoryItemLongClickListener(SearchHistoryView historyView) {
        this.historyView = historyView;
    }
    @Override
    public boolean onItemLongClick(AdapterView arg0, View arg1, int arg2, long arg3) {

        int groupposition = -1;
        int childposition = -1;
        // The subtitle tag holds the group index and the title tag the child index; each is parsed
        // from its string form, so a present tag must print as a plain integer.
        if (arg1.getTag(R.id.listitem_subtitle_textview) != null) {
            groupposition = Integer.valueOf(arg1.getTag(R.id.listitem_subtitle_textview).toString());
            Log.i("SearchHistoryView", "setOnItemLongClickListener groupposition:" + groupposition);
        }

        if (arg1.getTag(R.id.listitem_title_textview) != null) {
            childposition = Integer.valueOf(arg1.getTag(R.id.listitem_title_textview).toString());
            Log.i("SearchHistoryView", "setOnItemLongClickListener childposition:" + childposition);
        }
        // An index still at -1 means its tag was absent, and returning false leaves the long press
        // unconsumed.
        if (groupposition == -1 || childposition == -1) {
            return false;
        }
        SearchCategory sc = (SearchCategory) historyView.groups.get(groupposition);
        List items = sc.getItems();
        PopupMenus.showRecordMenu(historyView.context, arg1, (BrowserItem) items.get(childposition),
                historyView.handler);
        return true;
    }
}
