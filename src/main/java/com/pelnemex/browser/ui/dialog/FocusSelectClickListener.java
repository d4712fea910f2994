/*
 * Click handler for the menu dialog's option row. It makes the row focusable in touch mode,
 * requests focus for it and opens the popup list anchored to the row.
 */
package com.pelnemex.browser.ui.dialog;

import android.view.View;

import com.pelnemex.browser.ui.menu.ListPopupMenu;

final class FocusSelectClickListener implements View.OnClickListener {
    final View inputView;
    final ListPopupMenu popupMenu;

    FocusSelectClickListener(View inputView, ListPopupMenu popupMenu) {
        this.inputView = inputView;
        this.popupMenu = popupMenu;
    }

    @Override
    public void onClick(View v) {
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        popupMenu.show(inputView);
    }
}
