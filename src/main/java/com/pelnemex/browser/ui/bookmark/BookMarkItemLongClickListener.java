/*
 * Shows a popup for a long-pressed bookmark row unless the list is in selection mode. Type 1 rows
 * get a menu built from the item, others one built from the position alone, and both report to the
 * view's handler.
 */
package com.pelnemex.browser.ui.bookmark;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.browser.util.PopupMenus;

/**
 * BookMarkItemLongClickListener - handles long-click on a list item in BookMarkView.
 * Shows the popup menu for the item.
 */
class BookMarkItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final BookMarkView view;

    BookMarkItemLongClickListener(BookMarkView view) {
        this.view = view;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int postion, long arg3) {
        if (this.view.mode != 1 || ((BookMarkActivity) this.view.context).selectMode != 1) {
            if (this.view.items.get(postion).getType() == 1) {
                PopupMenus.showDbRecordMenu(this.view.context, view, this.view.items.get(postion), postion, this.view.handler);
            } else {
                PopupMenus.showPositionMenu(this.view.context, view, postion, this.view.handler);
            }
        }
        // Returning true consumes the long press even in selection mode, so no click follows.
        return true;
    }
}
