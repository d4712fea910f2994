/*
 * Hides the soft keyboard whenever the history list's scroll state changes, using the window token
 * of the fragment's rootView; scroll position updates are ignored.
 */
package com.pelnemex.browser.fragment.search;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class HistoryScrollListener implements AbsListView.OnScrollListener {
    private final SearchHistoryFragment fragment;

    HistoryScrollListener(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // rootView must already be set by the time the list can scroll, since its window token is
        // read here.
        imm.hideSoftInputFromWindow(fragment.rootView.getWindowToken(), 0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
