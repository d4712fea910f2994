/*
 * Shows the record popup for a long-pressed history row, reporting to the history view's handler,
 * and returns true to consume the press so no click follows.
 */
package com.pelnemex.browser.ui.bookmark;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.util.PopupMenus;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener{
    private final HistoryView view;
    HistoryItemLongClickListener(HistoryView view){
        this.view = view;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        PopupMenus.showRecordMenu(view.context, arg1, view.displayList.get(position), view.handler);
        return true;
    }
}
