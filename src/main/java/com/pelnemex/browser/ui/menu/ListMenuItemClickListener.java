/*
 * Handles a tap on a list menu row: it marks that row selected in the owner's adapter, redraws the
 * list, dismisses the popup, then reports the index to the item listener if one is set.
 */
package com.pelnemex.browser.ui.menu;

import android.view.View;
import android.widget.AdapterView;

class ListMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ListMenuPopup owner;

    ListMenuItemClickListener(ListMenuPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        owner.adapter.setSelectedIndex(i);
        owner.adapter.notifyDataSetChanged();
        owner.popupWindow.dismiss();
        if (owner.itemListener != null)
            owner.itemListener.onItemSelected(i);
    }
}
