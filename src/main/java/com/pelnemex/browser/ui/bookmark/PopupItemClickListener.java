/*
 * Handles a tap on a BookMarkPopup row: it highlights the row, dismisses the window, clears
 * isShowing and then passes the position to the popup's listener, if one is set.
 */
package com.pelnemex.browser.ui.bookmark;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final BookMarkPopup popup;

    PopupItemClickListener(BookMarkPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        popup.menuAdapter.setSelectedIndex(pos);
        popup.menuAdapter.notifyDataSetChanged();
        popup.popupWindow.dismiss();
        popup.isShowing = false;
        if (popup.itemSelectedListener != null) {
            popup.itemSelectedListener.onFolderSelected(pos);
        }
    }
}
