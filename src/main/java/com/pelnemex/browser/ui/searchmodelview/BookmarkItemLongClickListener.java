/*
 * Long-pressing a row shows a menu chosen by the row's type: folders get the position menu and URL
 * rows the record menu, both wired to the view's handler. The back row returns false so the press
 * is not consumed, while any other type returns true without a menu.
 */
package com.pelnemex.browser.ui.searchmodelview;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.browerdb.model.BrowserItem;
import com.pelnemex.browser.util.PopupMenus;

class BookmarkItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SearchBookMarkView bookMarkView;
    BookmarkItemLongClickListener(SearchBookMarkView bookMarkView) {
        this.bookMarkView = bookMarkView;
    }
    @Override
    public boolean onItemLongClick(AdapterView arg0, View arg1, int position, long arg3) {

        BrowserItem item = (BrowserItem) bookMarkView.bookmarks.get(position);
        if (item.getType() == 3) {
            return false;
        }
        if (item.getType() == 2) {
            PopupMenus.showPositionMenu(bookMarkView.context, arg1, position, bookMarkView.handler);

        } else if (item.getType() == 1) {
            PopupMenus.showDbRecordMenu(bookMarkView.context, arg1, item, position, bookMarkView.handler);
        }
        return true;
    }
}
