/*
 * Handles a tap in a ListPopupMenu: moves the adapter's highlight to the tapped row, dismisses the
 * popup, then reports the position to the selection listener if one is set.
 */
package com.pelnemex.browser.ui.menu;

import android.view.View;
import android.widget.AdapterView;

class ListPopupItemClickListener implements AdapterView.OnItemClickListener {
    final ListPopupMenu owner;
    ListPopupItemClickListener(ListPopupMenu popupmenucontroller) {
        owner = popupmenucontroller;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    owner.adapter.setSelectedIndex(position);
	    owner.adapter.notifyDataSetChanged();
	    owner.popupWindow.dismiss();
	    if (owner.selectionListener != null) {
	    	owner.selectionListener.onSelected(position);
	    }
    }
}
