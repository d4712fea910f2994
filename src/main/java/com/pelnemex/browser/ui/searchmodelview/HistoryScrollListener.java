/*
 * Hides the soft keyboard whenever the history list's scroll state changes, using the history
 * view's window token; per-frame scroll updates are ignored.
 */
package com.pelnemex.browser.ui.searchmodelview;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.pelnemex.browser.GlobalApplication;

class HistoryScrollListener implements AbsListView.OnScrollListener {
    final SearchHistoryView historyView;
    HistoryScrollListener(SearchHistoryView historyView) {
        this.historyView = historyView;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This runs on every state change, including the return to idle, so any scroll gesture
        // dismisses the keyboard.
        InputMethodManager imm = (InputMethodManager) GlobalApplication.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(historyView.getWindowToken(), 0);
    }
}
