/*
 * Routes a tap on a bookmark row by its type: 1 hands the item to the view's listener, 2 opens
 * that folder, and 3, the back row, reopens the folder one level up.
 */
package com.pelnemex.browser.ui.searchmodelview;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.browerdb.model.BrowserItem;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final SearchBookMarkView bookMarkView;
    BookmarkItemClickListener(SearchBookMarkView bookMarkView) {
        this.bookMarkView = bookMarkView;
    }
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (bookMarkView.bookmarks != null) {
            int type = ((BrowserItem) bookMarkView.bookmarks.get(position)).getType();
            switch (type) {
                case 1:
                    bookMarkView.listener.onBookmarkSelected((BrowserItem) bookMarkView.bookmarks.get(position));
                    break;
                case 2:
                    bookMarkView.loadFolder(((BrowserItem) bookMarkView.bookmarks.get(position)).getId());
                    break;
                case 3:
                    if (bookMarkView.bookmarks.size() > 0) {
                        // loadFolder puts the back row at index 0 and builds it from the current
                        // folder's own record, so its fatherId names the parent folder to load.
                        int fatherId = ((BrowserItem) bookMarkView.bookmarks.get(0)).getFatherId();
                        bookMarkView.loadFolder(fatherId);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
