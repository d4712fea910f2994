/*
 * Moves every selected bookmark into the tapped folder, placing each after the folder's current
 * highest index, then sets the static move flag and closes the screen.
 */
package com.pelnemex.browser.ui.bookmark;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.browerdb.clear.BookmarkDao;
import com.pelnemex.browser.browerdb.model.BrowserItem;

/**
 * FolderItemClickListener - handles clicking a folder to move selected items in.
 */
class FolderItemClickListener implements AdapterView.OnItemClickListener {
    private final BookMarkMoveToFolder folder;
    private final BookmarkDao dao;

    FolderItemClickListener(BookMarkMoveToFolder folder, BookmarkDao dao) {
        this.folder = folder;
        this.dao = dao;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("folder", folder.folders.get(position).getUrl());
        for (int i = 0; i < BookMarkActivity.selectedItems.size(); i++) {
            BrowserItem tmp = (BrowserItem) BookMarkActivity.selectedItems.get(i);
            // getMaxIndex is queried again for each item, after the previous item's update; if the
            // folder's highest index is 4, the first item gets 5.
            tmp.setIndex(dao.getMaxIndex(folder.folders.get(position).getId()) + 1);
            tmp.setFatherId(folder.folders.get(position).getId());
            dao.updateBookmark(tmp);
        }
        BookMarkActivity.moveChanged = true;
        folder.finish();
    }
}
