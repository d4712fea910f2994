/*
 * Routes a tap on the bookmark list by the tapped entry's type. Type 1 goes to the fragment's
 * listener, type 2 opens that folder by its id through loadFolder, and type 3 loads the folder
 * named by the first entry's getFatherId. Any other type does nothing.
 */
package com.pelnemex.browser.fragment.search;

import android.view.View;
import android.widget.AdapterView;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchBookMarkFragment fragment;

    BookmarkItemClickListener(SearchBookMarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no list at all the tap is ignored.
        if (fragment.bookmarks == null) {
            return;
        }
        switch (fragment.bookmarks.get(position).getType()) {
            case 1:
                if (fragment.listener != null) {
                    fragment.listener.onBookmarkSelected(fragment.bookmarks.get(position));
                }
                break;
            case 2:
                int fatherid = fragment.bookmarks.get(position).getId();
                fragment.loadFolder(fatherid);
                break;
            case 3:
                int num = fragment.bookmarks.size();
                if(num > 0){
                    // Entry 0's getFatherId is used here, not the tapped entry's.
                    int id2 = fragment.bookmarks.get(0).getFatherId();
                    fragment.loadFolder(id2);
                }
                break;
            default:
                break;
        }
    }
}
