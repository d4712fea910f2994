/*
 * Shows a popup menu for a long-pressed bookmark entry, picking the menu by the entry's type, and
 * hands the fragment's uiHandler to PopupMenus.
 */
package com.pelnemex.browser.fragment.search;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.util.PopupMenus;

class BookmarkItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SearchBookMarkFragment fragment;

    BookmarkItemLongClickListener(SearchBookMarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        BrowserItem item = fragment.bookmarks.get(position);
        // Returning false for type 3 leaves the long press unconsumed. Every other type returns
        // true, including one that matches neither menu.
        if (item.getType() == 3) {
            return false;
        } else if (item.getType() == 2) {
            PopupMenus.showPositionMenu(fragment.getActivity(), view, position, fragment.uiHandler);
        } else if(item.getType() == 1) {
            PopupMenus.showDbRecordMenu(fragment.getActivity(), view, item, position, fragment.uiHandler);
        }
        return true;
    }
}
