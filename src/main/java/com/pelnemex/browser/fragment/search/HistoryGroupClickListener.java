/*
 * Toggles a history group's checked flag on each header tap, redraws the list and hides the soft
 * keyboard.
 */
package com.pelnemex.browser.fragment.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;

class HistoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SearchHistoryFragment fragment;

    HistoryGroupClickListener(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        fragment.groups.get(groupPosition).setChecked(!fragment.groups.get(groupPosition).isChecked());
        fragment.adapter.notifyDataSetChanged();
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.rootView.getWindowToken(), 0);
        // Returning false lets ExpandableListView expand or collapse the group itself. The checked
        // flag thus tracks the expanded state that HistoryHandler copies into historyItems and
        // puts back.
        return false;
    }
}
