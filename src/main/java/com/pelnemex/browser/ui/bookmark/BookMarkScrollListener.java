package com.pelnemex.browser.ui.bookmark;

import android.view.View;
import android.widget.AbsListView;

/**
 * BookMarkScrollListener - handles scroll events for the bookmark ListView.
 */
class BookMarkScrollListener implements AbsListView.OnScrollListener {
    private final BookMarkView view;

    BookMarkScrollListener(BookMarkView view) {
        this.view = view;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView parent, int state) {
        // The position values are read but not stored.
        if (state == SCROLL_STATE_IDLE)
            view.listView.getFirstVisiblePosition();
        // getChildAt(0) is null when no rows are laid out, for example in an empty list, so the
        // top is read only when a child exists.
        View itemView = view.listView.getChildAt(0);
        if (itemView != null) {
            itemView.getTop();
        }
    }
}
