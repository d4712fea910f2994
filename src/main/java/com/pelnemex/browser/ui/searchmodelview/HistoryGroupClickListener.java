/*
 * Tapping a group header flips that group's checked flag, redraws the list and hides the soft
 * keyboard. HistoryHandler copies these flags before each rebuild, so a refresh with flag false
 * can reopen the same groups.
 */
package com.pelnemex.browser.ui.searchmodelview;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;

import com.pelnemex.browser.GlobalApplication;
import com.pelnemex.browser.model.SearchCategory;

class HistoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SearchHistoryView historyView;
    HistoryGroupClickListener(SearchHistoryView historyView) {
        this.historyView = historyView;
    }
    @Override
    public boolean onGroupClick(ExpandableListView arg0, View arg1,
                                int arg2, long arg3) {
        ((SearchCategory) historyView.groups.get(arg2)).setChecked(!((SearchCategory) historyView.groups.get(arg2)).isChecked());
        historyView.adapter.notifyDataSetChanged();
        InputMethodManager inputMethodManager = (InputMethodManager) GlobalApplication.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(historyView.getWindowToken(), 0);
        // Returning false leaves the ExpandableListView to expand or collapse the group itself;
        // the flag only records that state.
        return false;
    }
}
