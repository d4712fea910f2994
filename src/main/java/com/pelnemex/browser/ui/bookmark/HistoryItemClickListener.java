/*
 * Opens the tapped history row with its url and icon fields; rows of type -1 are ignored.
 */
package com.pelnemex.browser.ui.bookmark;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.browerdb.model.BrowserItem;

class HistoryItemClickListener implements AdapterView.OnItemClickListener{
    private final HistoryView view;
    HistoryItemClickListener(HistoryView view){
        this.view = view;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        // Indexes displayList, so positions must match the list the adapter shows.
        BrowserItem item = view.displayList.get(position);
        if (item.getType() != -1) {
            view.openHistoryItem(item.getUrl(), item.getIcon());
        }
    }
}
