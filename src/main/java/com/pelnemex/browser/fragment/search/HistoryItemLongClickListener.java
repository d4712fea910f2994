/*
 * Opens the record menu for a long-pressed history child. It finds the child by the group and
 * child indexes stored as tags on the pressed row view.
 */
package com.pelnemex.browser.fragment.search;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.R;
import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.util.PopupMenus;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SearchHistoryFragment fragment;

    HistoryItemLongClickListener(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Both indexes start at -1, and the menu opens only when both tags are present. A row
        // lacking either tag returns false and leaves the long press unconsumed.
        boolean result = false;
        int favoriteId = -1;
        int childId = -1;
        if (view.getTag(R.id.listitem_subtitle_textview) != null) {
            // Each tag is parsed with Integer.valueOf on its string form, so a non-numeric tag
            // throws NumberFormatException. For example, tags 1 and 0 select
            // groups.get(1).getItems().get(0).
            favoriteId = Integer.valueOf(view.getTag(R.id.listitem_subtitle_textview).toString());
            Log.i("SearchHistoryFragment", "setOnItemLongClickListener groupposition:" + favoriteId);
        }
        if (view.getTag(R.id.listitem_title_textview) != null) {
            childId = Integer.valueOf(view.getTag(R.id.listitem_title_textview).toString());
            Log.i("SearchHistoryFragment", "setOnItemLongClickListener childposition:" + childId);
        }
        if (favoriteId != -1 && childId != -1) {
            result = true;
            PopupMenus.showRecordMenu(fragment.getActivity(), view, (BrowserItem) fragment.groups.get(favoriteId).getItems().get(childId), fragment.uiHandler);
        }
        return result;
    }
}
